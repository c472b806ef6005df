package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.signal.Signal;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs requested operations, at most one of a task type per key at a time: a request for a key
 * whose operation still runs is dropped, unless it asks to replace that operation. An operation
 * leaves the manager when it ends or is cancelled through it.
 */
@Singleton
public class OperationManager
{
    private final Map<OperationTaskType, Map<Object, Operation<?>>> _operations = new EnumMap<>(OperationTaskType.class);

    @Inject
    public OperationManager()
    {
        for (OperationTaskType type : OperationTaskType.values())
        {
            _operations.put(type, new HashMap<Object, Operation<?>>());
        }
    }

    public void requestOperation(final OperationTaskType type, final Object key, OperationCreator creator, boolean replaceExisting)
    {
        final Operation operation;
        synchronized (this)
        {
            Operation<?> existing = _operations.get(type).get(key);
            if (existing != null && !replaceExisting)
            {
                DpsLog.v(DpsLogCategory.OPERATION, "%s for %s already runs", type, creator.getStringForLogging());
                return;
            }
            if (existing != null)
            {
                existing.cancel();
            }
            operation = creator.create();
            _operations.get(type).put(key, operation);
        }
        DpsLog.v(DpsLogCategory.OPERATION, "Starting %s for %s", type, creator.getStringForLogging());
        operation.getWorkDoneSignal().addOnce(new Signal.Handler<Operation>()
        {
            @Override
            public void onDispatch(Operation done)
            {
                synchronized (OperationManager.this)
                {
                    if (_operations.get(type).get(key) == done)
                    {
                        _operations.get(type).remove(key);
                    }
                }
            }
        });
        try
        {
            operation.start();
        }
        catch (Operation.DoubleStartException e)
        {
            DpsLog.w(DpsLogCategory.OPERATION, e, "%s for %s was started already", type, creator.getStringForLogging());
        }
    }

    /**
     * Cancels the operation of the type that runs for the key, if there is one.
     */
    public void cancelOperation(OperationTaskType type, Object key)
    {
        Operation<?> operation;
        synchronized (this)
        {
            operation = _operations.get(type).remove(key);
        }
        if (operation != null)
        {
            operation.cancel();
        }
    }
}
