package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revvipnoandroid3.signal.Signal;

/**
 * Runs its items' operations one after the other, in array order. Each item is asked whether it
 * needs to run just before its turn, so it sees what the items before it did. A failed item is
 * told of its failure; a terminal one then fails the list with that operation's throwable, a
 * non-terminal one lets the list go on. Cancel and pause reach the running item's operation, and
 * its progress is the list's.
 */
public abstract class OperationList extends Operation<OperationProgress>
{
    /**
     * One step of the list.
     */
    public static abstract class OperationListItem
    {
        public abstract boolean needsToPerformOperation();

        /**
         * Returns the step's operation, already started; the list waits for it.
         */
        public abstract Operation<OperationProgress> submitOperation() throws Exception;

        public boolean isFailureTerminal()
        {
            return true;
        }

        /**
         * Called when the step's operation has ended without completing.
         */
        public void onFailure(Operation op) throws Exception
        {
        }
    }

    private final Signal.Handler<Operation<OperationProgress>> _itemProgressHandler = new Signal.Handler<Operation<OperationProgress>>()
    {
        @Override
        public void onDispatch(Operation<OperationProgress> operation)
        {
            updateProgress(operation.getProgress());
        }
    };

    protected OperationList()
    {
        _isCancelable = true;
        _isPausable = true;
    }

    protected abstract OperationListItem[] getItems();

    @Override
    protected void doWork() throws Throwable
    {
        for (OperationListItem item : getItems())
        {
            checkForInterruption();
            if (!item.needsToPerformOperation())
            {
                continue;
            }
            Operation<OperationProgress> operation = item.submitOperation();
            addChild(operation);
            operation.getProgressSignal().add(_itemProgressHandler);
            try
            {
                operation.waitForCompletion();
            }
            finally
            {
                removeChild(operation);
                operation.getProgressSignal().remove(_itemProgressHandler);
            }
            checkForInterruption();
            if (operation.getState() != OperationState.COMPLETED)
            {
                item.onFailure(operation);
                if (item.isFailureTerminal())
                {
                    throw failureOf(operation);
                }
            }
        }
    }

    /**
     * What an operation that ended without completing threw, or an exception that tells so.
     */
    public static Throwable failureOf(Operation<?> operation)
    {
        Throwable throwable = operation.getThrowable();
        return throwable != null ? throwable
                : new OperationException(operation.getClass().getSimpleName() + " ended " + operation.getState());
    }
}
