package br.com.normerio.revvipnoandroid3.operation.purge;

import br.com.normerio.revvipnoandroid3.model.Purgeable;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

/**
 * Notes when the reader used a purgeable's files, which keeps them from the purge for a while.
 */
public class UpdateAccessedTimeOperation extends Operation<OperationProgress>
{
    private final Purgeable _purgeable;
    private final long _accessedTime;

    public UpdateAccessedTimeOperation(Purgeable purgeable, long accessedTime)
    {
        super(true);
        _purgeable = purgeable;
        _accessedTime = accessedTime;
    }

    @Override
    protected void doWork() throws Throwable
    {
        _purgeable.setAccessedTime(_key, _accessedTime);
        _purgeable.persist();
    }
}
