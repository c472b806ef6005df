package br.com.normerio.revvipnoandroid3.content;

import br.com.normerio.revvipnoandroid3.articlemodel.Dimension;
import br.com.normerio.revvipnoandroid3.image.RefCountedBitmap;
import br.com.normerio.revvipnoandroid3.utils.concurrent.PrioritizedTaskScheduler;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.util.concurrent.Callable;

/**
 * Draws an asset into a bitmap. The drawing runs on the scheduler that the renderers of its kind
 * share, the content of the greatest priority first.
 */
public abstract class AbstractRenderer
{
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _scheduler;

    /**
     * The size that the article declares for the asset, in which its content is placed; null when
     * the renderer goes by the asset's own size.
     */
    protected Dimension _contentDeclaredSize;

    public AbstractRenderer(PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler)
    {
        _scheduler = scheduler;
    }

    public void setContentDeclaredSize(Dimension size)
    {
        _contentDeclaredSize = size;
    }

    /**
     * Draws the asset, off the UI thread; null when it can't be drawn.
     */
    public abstract RefCountedBitmap render();

    /**
     * Schedules render() at the priority. The future gives its bitmap.
     */
    public ListenableFuture<RefCountedBitmap> load(LoadPriority priority)
    {
        ListenableFutureTask<RefCountedBitmap> task = ListenableFutureTask.create(new Callable<RefCountedBitmap>()
        {
            @Override
            public RefCountedBitmap call()
            {
                return render();
            }
        });
        _scheduler.schedule(priority, task);
        return task;
    }
}
