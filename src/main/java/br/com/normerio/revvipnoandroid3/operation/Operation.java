package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * A piece of background work. It is made by OperationFactory, given to the object it works on
 * (its owner), and started once; {@link #doWork()} then runs on a background thread. While it runs
 * it may report progress; cancel and pause take effect at its next {@link #checkForInterruption()}.
 * When it ends, its owner is told and the work-done signal dispatches, with the state and any
 * throwable already set.
 * <p/>
 * A state-changing operation changes its owner: the owner takes changes only with its key.
 *
 * @param <P> the type of its progress
 */
public abstract class Operation<P>
{
    /**
     * Thrown by a second start of the same operation.
     */
    public static class DoubleStartException extends OperationException
    {
        public DoubleStartException(String message)
        {
            super(message);
        }
    }

    /**
     * Thrown inside doWork once the operation has been cancelled.
     */
    static class CancelledException extends RuntimeException
    {
    }

    @Inject BackgroundExecutor _executor;

    protected final ModificationKey _key = new ModificationKey();
    protected boolean _isCancelable = false;
    protected boolean _isPausable = false;

    private boolean _isStateChanging;
    private OperationOwner _owner;
    private volatile OperationState _state = OperationState.NOT_STARTED;
    private volatile boolean _isCancelRequested = false;
    private volatile boolean _isPauseRequested = false;
    private volatile Throwable _throwable;
    private volatile P _progress;
    private final CountDownLatch _done = new CountDownLatch(1);
    /**
     * The operations this one waits on, which its cancel, pause and resume reach too.
     */
    private final List<Operation<?>> _children = new CopyOnWriteArrayList<>();
    private final SignalFactory.SignalImpl<Operation<P>> _progressSignal = new SignalFactory.SignalImpl<>();
    private final SignalFactory.SignalImpl<Operation<P>> _workDoneSignal = new SignalFactory.SignalImpl<>();

    protected Operation()
    {
        this(false);
    }

    protected Operation(boolean isStateChanging)
    {
        _isStateChanging = isStateChanging;
    }

    /**
     * The work itself. Whatever it throws fails the operation.
     */
    protected abstract void doWork() throws Throwable;

    /**
     * Called by OperationFactory once the operation's members are injected.
     */
    public void postConstruct()
    {
    }

    public void setOwner(OperationOwner owner)
    {
        setOwner(owner, _isStateChanging);
    }

    /**
     * Gives the operation to its owner, state-changing or not.
     */
    public void setOwner(OperationOwner owner, boolean isStateChanging)
    {
        _isStateChanging = isStateChanging;
        _owner = owner;
        owner.registerOperation(this);
    }

    public boolean isStateChanging()
    {
        return _isStateChanging;
    }

    /**
     * The name that the worker thread takes while the operation runs.
     */
    public String getThreadDescription()
    {
        return getClass().getSimpleName();
    }

    public void start() throws DoubleStartException
    {
        start(_executor);
    }

    public void start(Executor executor) throws DoubleStartException
    {
        synchronized (this)
        {
            if (_state != OperationState.NOT_STARTED)
            {
                throw new DoubleStartException(getClass().getSimpleName() + " was started twice");
            }
            _state = OperationState.RUNNING;
        }

        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                runWork();
            }
        });
    }

    private void runWork()
    {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();

        OperationState endState;
        try
        {
            thread.setName(String.valueOf(getThreadDescription()));
            checkForInterruption();
            doWork();
            endState = OperationState.COMPLETED;
        }
        catch (CancelledException e)
        {
            endState = OperationState.CANCELLED;
        }
        catch (Throwable throwable)
        {
            _throwable = throwable;
            endState = OperationState.FAILED;
            DpsLog.w(DpsLogCategory.OPERATION, throwable, "%s failed", getClass().getSimpleName());
        }
        finally
        {
            thread.setName(threadName);
        }

        end(endState);
    }

    private void end(OperationState endState)
    {
        synchronized (this)
        {
            _state = endState;
            notifyAll();
        }
        try
        {
            triggerCompletion();
        }
        catch (OperationException e)
        {
            DpsLog.e(DpsLogCategory.OPERATION, e, "Completion of %s failed", getClass().getSimpleName());
        }
    }

    /**
     * Runs once the operation has ended, whatever its state: tells the owner, dispatches the
     * work-done signal, and lets the waiters go.
     */
    protected void triggerCompletion() throws OperationException
    {
        try
        {
            if (_owner != null)
            {
                _owner.operationComplete(this);
            }
            _workDoneSignal.dispatch(this);
        }
        finally
        {
            _done.countDown();
        }
    }

    /**
     * Stops a cancelable operation, and the operations it waits on, at their next check. One that
     * has not started ends at once. Returns false when the operation can't be cancelled or has
     * ended.
     */
    public boolean cancel()
    {
        boolean isStarted;
        synchronized (this)
        {
            if (!_isCancelable || _state.isFinished())
            {
                return false;
            }
            _isCancelRequested = true;
            notifyAll();
            isStarted = _state != OperationState.NOT_STARTED;
        }
        if (!isStarted)
        {
            end(OperationState.CANCELLED);
        }
        for (Operation<?> child : _children)
        {
            child.cancel();
        }
        return true;
    }

    /**
     * Holds a pausable, running operation, and the operations it waits on, at their next check.
     */
    public boolean pause()
    {
        synchronized (this)
        {
            if (!_isPausable || _state != OperationState.RUNNING)
            {
                return false;
            }
            _isPauseRequested = true;
        }
        for (Operation<?> child : _children)
        {
            child.pause();
        }
        return true;
    }

    /**
     * Lets a paused operation go on, or starts one that has not started.
     */
    public boolean resume()
    {
        synchronized (this)
        {
            if (_state == OperationState.NOT_STARTED)
            {
                try
                {
                    start();
                    return true;
                }
                catch (DoubleStartException e)
                {
                    return false;
                }
            }
            if (!_isPauseRequested)
            {
                return false;
            }
            _isPauseRequested = false;
            notifyAll();
        }
        for (Operation<?> child : _children)
        {
            child.resume();
        }
        return true;
    }

    /**
     * Makes a started operation one that this one waits on, until {@link #removeChild}. A cancel
     * or pause asked for already reaches it at once.
     */
    void addChild(Operation<?> child)
    {
        _children.add(child);
        if (_isCancelRequested)
        {
            child.cancel();
        }
        else if (_isPauseRequested)
        {
            child.pause();
        }
    }

    void removeChild(Operation<?> child)
    {
        _children.remove(child);
    }

    /**
     * Called by doWork between its steps: waits while the operation is paused, and ends the work
     * once it is cancelled.
     */
    protected void checkForInterruption() throws InterruptedException
    {
        synchronized (this)
        {
            while (_isPauseRequested && !_isCancelRequested)
            {
                _state = OperationState.PAUSED;
                wait();
            }
            if (_state == OperationState.PAUSED)
            {
                _state = OperationState.RUNNING;
            }
        }
        if (_isCancelRequested)
        {
            throw new CancelledException();
        }
    }

    /**
     * Blocks until the operation has ended.
     */
    public void waitForCompletion() throws InterruptedException
    {
        _done.await();
    }

    public OperationState getState()
    {
        return _state;
    }

    public Throwable getThrowable()
    {
        return _throwable;
    }

    public P getProgress()
    {
        return _progress;
    }

    protected void updateProgress(P progress)
    {
        _progress = progress;
        _progressSignal.dispatch(this);
    }

    public Signal<Operation<P>> getProgressSignal()
    {
        return _progressSignal;
    }

    public Signal<Operation<P>> getWorkDoneSignal()
    {
        return _workDoneSignal;
    }
}
