package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PinManager
{
    @Inject
    public PinManager()
    {
    }

    public void unpinAllCollections()
    {
    }
}
