/*
 * Wraps a cached thread pool behind Executor: idle threads are reused and new ones are made on
 * demand, so a task never waits for a free thread. Subclasses pass a name that prefixes their
 * threads.
 */
package br.com.normerio.revvipnoandroid3.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs the app's background work. The pool grows as needed, because operations wait on other
 * operations from inside its threads.
 */
@Singleton
public class BackgroundExecutor implements Executor
{
    private final ExecutorService _executor;

    @Inject
    public BackgroundExecutor()
    {
        this("Background");
    }

    protected BackgroundExecutor(final String name)
    {
        _executor = Executors.newCachedThreadPool(new ThreadFactory()
        {
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable)
            {
                // The counter is per pool, so threads are numbered from 1; the third thread of the
                // default pool is "Background-3".
                Thread thread = new Thread(runnable, name + "-" + _count.incrementAndGet());
                // Daemon threads don't keep the JVM alive once the other threads end.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    @Override
    public void execute(Runnable runnable)
    {
        _executor.execute(runnable);
    }
}
