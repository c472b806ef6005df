/*
 * Keeps two parallel lists, priorities and tasks, sorted highest first. schedule inserts into both
 * at the same index, and runNext hands tasks from the head to the executor while the running count
 * is under the limit. Each task, when it ends, releases its slot and calls runNext again under the
 * scheduler's lock, so a freed slot pulls the next task.
 */
package br.com.normerio.revvipnoandroid3.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs tasks on an executor, at most a given number at a time, the task of the highest priority
 * first. Tasks of the same priority run in the order they were scheduled.
 */
public class PrioritizedTaskScheduler<P extends Comparable<P>, T extends Runnable>
{
    private final Executor _executor;
    private final int _maxConcurrent;
    private final List<P> _priorities = new ArrayList<>();
    private final List<T> _tasks = new ArrayList<>();
    /**
     * Tasks handed to the executor and not yet finished; guarded by this object's lock.
     */
    private int _running = 0;

    public PrioritizedTaskScheduler(Executor executor, int maxConcurrent)
    {
        _executor = executor;
        _maxConcurrent = maxConcurrent;
    }

    public synchronized void schedule(P priority, T task)
    {
        int index = 0;
        // Entries greater than or equal to the new priority are skipped, so the new task goes
        // after all of equal priority: with priorities [5, 3, 3], a new 3 goes in at index 3.
        while (index < _priorities.size() && _priorities.get(index).compareTo(priority) >= 0)
        {
            index++;
        }
        _priorities.add(index, priority);
        _tasks.add(index, task);
        runNext();
    }

    private synchronized void runNext()
    {
        // With a limit of zero or less, no task is ever handed out.
        while (_running < _maxConcurrent && !_tasks.isEmpty())
        {
            // Both lists are removed at the head together so their indexes stay aligned.
            _priorities.remove(0);
            final T task = _tasks.remove(0);
            _running++;
            _executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        task.run();
                    }
                    finally
                    {
                        // The finally block frees the slot even when the task throws, so later
                        // tasks still run.
                        synchronized (PrioritizedTaskScheduler.this)
                        {
                            _running--;
                            runNext();
                        }
                    }
                }
            });
        }
    }
}
