/*
 * Exercises the operation framework with Step, an operation whose work is a lambda run on one
 * shared background executor. OperationList is checked to run its items one after another, asking
 * each just before it runs and stopping only on a terminal failure. OperationBucket is checked to
 * run its items at once and end only when all have ended. Pause, resume and cancel are checked to
 * pass down to a running child. An owner must track its state-changing operation and its key, and
 * OperationManager must keep one operation per task type and key.
 */
package br.com.normerio.revvipnoandroid3.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The rules of operations, lists, buckets and owners, through small operations made here.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationFrameworkTest
{
    /**
     * One executor serves every Step and every operation started through run.
     */
    private static final BackgroundExecutor EXECUTOR = new BackgroundExecutor();

    interface Body
    {
        void run(Step step) throws Throwable;
    }

    /**
     * Cancelable and pausable, so pause and cancel take effect the next time the body calls
     * checkForInterruption.
     */
    static class Step extends Operation<OperationProgress>
    {
        private final Body _body;

        Step(boolean isStateChanging, Body body)
        {
            super(isStateChanging);
            _body = body;
            _executor = EXECUTOR;
            _isCancelable = true;
            _isPausable = true;
        }

        @Override
        protected void doWork() throws Throwable
        {
            _body.run(this);
        }
    }

    /**
     * An item that logs when it is asked and run, and whose operation throws the given failure.
     */
    private static OperationList.OperationListItem item(final List<String> log, final String name, final Exception failure, final boolean isTerminal)
    {
        // The item starts its own operation in submitOperation, and the list only waits on what it
        // gets back.
        return new OperationList.OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // log.size() records how many entries came before the question, which shows that
                // an item is asked only after the previous item has finished. "ask b after 2"
                // follows "ask a" and "run a".
                log.add("ask " + name + " after " + log.size());
                return true;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception
            {
                Step step = new Step(false, s -> {
                    log.add("run " + name);
                    if (failure != null)
                    {
                        throw failure;
                    }
                });
                step.start();
                return step;
            }

            @Override
            public boolean isFailureTerminal()
            {
                return isTerminal;
            }

            @Override
            public void onFailure(Operation op)
            {
                log.add("failed " + name);
            }
        };
    }

    private static <T extends Operation<?>> T run(T operation) throws Exception
    {
        operation._executor = EXECUTOR;
        operation.start();
        operation.waitForCompletion();
        return operation;
    }

    @Test(timeout = 20000)
    public void aListRunsItsItemsInOrderAskingEachJustBeforeAndStopsOnlyOnATerminalFailure() throws Exception
    {
        final List<String> log = new ArrayList<>();
        final Exception terminal = new Exception("terminal");
        // Items a to d: a succeeds, b fails non-terminally, c fails terminally and d would
        // succeed.
        OperationList list = run(new OperationList()
        {
            @Override
            protected OperationListItem[] getItems()
            {
                return new OperationListItem[]{item(log, "a", null, true), item(log, "b", new Exception("not terminal"), false),
                        item(log, "c", terminal, true), item(log, "d", null, true)};
            }
        });

        // b's failure is reported and the list goes on to c. c's terminal failure ends the list
        // before d is even asked.
        assertEquals(Arrays.asList("ask a after 0", "run a", "ask b after 2", "run b", "failed b", "ask c after 5", "run c", "failed c"), log);
        assertEquals(OperationState.FAILED, list.getState());
        // The list fails with the terminal item's own exception.
        assertSame(terminal, list.getThrowable());
    }

    @Test(timeout = 20000)
    public void aBucketRunsItsItemsTogetherAndEndsOnlyWhenAllHaveEnded() throws Exception
    {
        // Each step counts down and then waits for the other. If the bucket ran its items one at a
        // time, the first await would time out after five seconds and its assertion would fail.
        final CountDownLatch bothRunning = new CountDownLatch(2);
        final Exception failure = new Exception("first");
        final List<Step> steps = new ArrayList<>();
        final boolean[] failed = {false};
        OperationBucket bucket = run(new OperationBucket()
        {
            private OperationBucketItem item(final boolean isFailing, final long delay)
            {
                return new OperationBucketItem()
                {
                    @Override
                    public boolean needsToPerformOperation()
                    {
                        return true;
                    }

                    @Override
                    public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
                    {
                        Step step = new Step(false, s -> {
                            bothRunning.countDown();
                            assertTrue(bothRunning.await(5, TimeUnit.SECONDS));
                            Thread.sleep(delay);
                            if (isFailing)
                            {
                                throw failure;
                            }
                        });
                        steps.add(step);
                        step.start();
                        return step;
                    }
                };
            }

            @Override
            protected OperationBucketItem[] getItems()
            {
                // The first item fails at once and the second finishes 200 ms later, so the bucket
                // must still be waiting when its first failure arrives.
                return new OperationBucketItem[]{item(true, 0), item(false, 200)};
            }

            @Override
            protected FileListDownloadProgress getInitialDownloadProgress()
            {
                return null;
            }

            @Override
            protected void onOperationSuccess()
            {
            }

            @Override
            protected void onOperationFailure()
            {
                failed[0] = true;
            }
        });

        // The bucket keeps the first failure and calls onOperationFailure, but only after the
        // slower step has completed.
        assertEquals(OperationState.FAILED, bucket.getState());
        assertSame(failure, bucket.getThrowable());
        assertTrue(failed[0]);
        assertEquals(OperationState.COMPLETED, steps.get(1).getState());
    }

    @Test(timeout = 20000)
    public void pauseHoldsAndCancelStopsAtTheNextCheckAlsoThroughAList() throws Exception
    {
        // Each loop of the child releases one permit after passing its interruption check, so
        // permits count the work done.
        final Semaphore ticks = new Semaphore(0);
        final Step[] child = new Step[1];
        OperationList list = new OperationList()
        {
            @Override
            protected OperationListItem[] getItems()
            {
                return new OperationListItem[]{new OperationListItem()
                {
                    @Override
                    public boolean needsToPerformOperation()
                    {
                        return true;
                    }

                    @Override
                    public Operation<OperationProgress> submitOperation() throws Exception
                    {
                        child[0] = new Step(false, s -> {
                            while (true)
                            {
                                s.checkForInterruption();
                                ticks.release();
                                Thread.sleep(2);
                            }
                        });
                        child[0].start();
                        return child[0];
                    }
                }};
            }
        };
        list._executor = EXECUTOR;
        list.start();
        // Waits until the child is really looping before it is paused.
        assertTrue(ticks.tryAcquire(5, TimeUnit.SECONDS));

        // Pausing the list must reach the child; the loop waits for the child to report PAUSED.
        assertTrue(list.pause());
        while (child[0].getState() != OperationState.PAUSED)
        {
            Thread.sleep(2);
        }
        // Permits released before the pause took hold are drained. The 100 ms that follow must add
        // none if the child is really held.
        ticks.drainPermits();
        Thread.sleep(100);
        assertEquals(0, ticks.availablePermits());

        assertTrue(list.resume());
        // After resume the child must tick at least ten more times within five seconds.
        assertTrue(ticks.tryAcquire(10, 5, TimeUnit.SECONDS));

        // Cancel stops the child at its next check. The list must end CANCELLED and, unlike a
        // failure, with no throwable.
        assertTrue(list.cancel());
        list.waitForCompletion();
        assertEquals(OperationState.CANCELLED, child[0].getState());
        assertEquals(OperationState.CANCELLED, list.getState());
        assertNull(list.getThrowable());
    }

    @Test(timeout = 20000)
    public void aSecondStartThrowsWhileResumeStartsAnOperationNotStartedYet() throws Exception
    {
        // resume on an operation never started starts it.
        Step step = new Step(false, s -> { });
        assertTrue(step.resume());
        step.waitForCompletion();
        assertEquals(OperationState.COMPLETED, step.getState());
        try
        {
            // A second start must throw DoubleStartException even after the operation has
            // completed.
            step.start();
            fail();
        }
        catch (Operation.DoubleStartException expected)
        {
        }
    }

    @Test(timeout = 20000)
    public void theOwnerKnowsItsCurrentStateChangingOperationAndTakesOnlyTheKeysOfRunningOnes() throws Exception
    {
        final List<String> changes = new ArrayList<>();
        // The null argument is passed as it stands. The override logs each change of the owner's
        // state-changing operation as "old -> new".
        OperationOwnerDelegate owner = new OperationOwnerDelegate(null)
        {
            @Override
            protected void onStateChangingOperationChange(Operation oldOperation, Operation newOperation)
            {
                changes.add(oldOperation + " -> " + newOperation);
            }
        };
        final CountDownLatch release = new CountDownLatch(1);
        // Both steps wait on the latch, so both are still running while the owner is checked.
        Step changing = new Step(true, s -> release.await());
        Step reading = new Step(false, s -> release.await());
        changing.setOwner(owner);
        reading.setOwner(owner);
        changing.start();
        reading.start();

        assertSame(changing, owner.getCurrentStateChangingOperation());
        // Only the key of the running state-changing operation is valid. The reading operation's
        // key is refused.
        assertTrue(owner.validateKey(changing._key));
        assertFalse(owner.validateKey(reading._key));

        release.countDown();
        changing.waitForCompletion();
        // Once the operation ends, the owner drops it and its key is no longer accepted, which
        // gives exactly two logged changes.
        assertNull(owner.getCurrentStateChangingOperation());
        assertFalse(owner.validateKey(changing._key));
        assertEquals(Arrays.asList("null -> " + changing, changing + " -> null"), changes);
    }

    @Test(timeout = 20000)
    public void theManagerRunsOneOperationPerKeyUntilItEndsOrIsCancelled() throws Exception
    {
        final CountDownLatch release = new CountDownLatch(1);
        final List<Step> made = new ArrayList<>();
        OperationCreator creator = new OperationCreator()
        {
            @Override
            public Operation create()
            {
                // Polls the latch every 2 ms and checks for interruption between polls, so a
                // cancel can end it.
                Step step = new Step(false, s -> {
                    while (!release.await(2, TimeUnit.MILLISECONDS))
                    {
                        s.checkForInterruption();
                    }
                });
                made.add(step);
                return step;
            }

            @Override
            public String getStringForLogging()
            {
                return "key";
            }
        };
        OperationManager manager = new OperationManager();
        // A second request with the same task type and key adds no operation. The same key under
        // another type does, so two are made.
        manager.requestOperation(OperationTaskType.SHARED_RESOURCE_UPDATE_CHECK, "key", creator, false);
        manager.requestOperation(OperationTaskType.SHARED_RESOURCE_UPDATE_CHECK, "key", creator, false);
        manager.requestOperation(OperationTaskType.DYNAMIC_BANNER_DOWNLOAD, "key", creator, false);
        assertEquals(2, made.size());

        // After the cancelled operation has ended, the same request makes a third.
        manager.cancelOperation(OperationTaskType.SHARED_RESOURCE_UPDATE_CHECK, "key");
        made.get(0).waitForCompletion();
        assertEquals(OperationState.CANCELLED, made.get(0).getState());
        manager.requestOperation(OperationTaskType.SHARED_RESOURCE_UPDATE_CHECK, "key", creator, false);
        assertEquals(3, made.size());

        // After the third completes normally, a request makes a fourth, so ended operations are
        // not reused.
        release.countDown();
        made.get(2).waitForCompletion();
        manager.requestOperation(OperationTaskType.SHARED_RESOURCE_UPDATE_CHECK, "key", creator, false);
        assertEquals(4, made.size());
    }
}
