package br.com.normerio.revvipnoandroid3.content.overlays.binding;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

/**
 * The service of a collection fragment that would run the actions bound to its articles' overlays
 * on the executor. The article format that the app reads (ArticleXmlReader) binds no actions to
 * overlays, so it only knows its fragment's context.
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
