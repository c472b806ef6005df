package br.com.normerio.revvipnoandroid3.content.overlays.binding;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

/**
 * The service of a collection fragment that would run the actions bound to its articles' overlays
 * on the executor. The article format that the app reads (ArticleXmlReader) binds no actions to
 * overlays, so it has none to run.
 */
public class OverlayBindingActionService
{
    public OverlayBindingActionService(BackgroundExecutor executor, CollectionFragment fragment)
    {
    }

    public void postConstruct(CollectionContext collectionContext)
    {
    }
}
