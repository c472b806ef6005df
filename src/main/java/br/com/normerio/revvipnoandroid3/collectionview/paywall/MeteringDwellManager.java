package br.com.normerio.revvipnoandroid3.collectionview.paywall;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionScrollPositionManager;

/**
 * Meters the reading of a collection's articles. (Its work comes with the paywall's part of the
 * app.)
 */
public class MeteringDwellManager
{
    private final CollectionContext _collectionContext;
    private final CollectionScrollPositionManager _scrollPositionManager;

    public MeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager scrollPositionManager)
    {
        _collectionContext = collectionContext;
        _scrollPositionManager = scrollPositionManager;
    }
}
