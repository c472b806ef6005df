package br.com.normerio.revvipnoandroid3.content.overlays.binding;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

/**
 * Runs the actions of the overlays of a collection's articles. (The actions come with the
 * articles' part of the app.)
 */
public class OverlayBindingActionService
{
    private final BackgroundExecutor _executor;
    private final CollectionFragment _fragment;
    private CollectionContext _collectionContext;

    public OverlayBindingActionService(BackgroundExecutor executor, CollectionFragment fragment)
    {
        _executor = executor;
        _fragment = fragment;
    }

    public void postConstruct(CollectionContext collectionContext)
    {
        _collectionContext = collectionContext;
    }
}
