/*
 * Keeps the owner's registered operations in registration order and treats the first
 * state-changing one as current. Registering and completing both recompute the current operation
 * under the lock, then call the change hook after releasing it. Key checks look at this owner's
 * own operations first and then ask the parent, so a parent's state-changing operation can also
 * change its children's objects.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the bookkeeping of an {@link OperationOwner} for it. A key is valid when it belongs to one
 * of the owner's state-changing operations that has not ended, or when the parent owner, if any,
 * takes it.
 */
public class OperationOwnerDelegate implements OperationOwner
{
    private final OperationOwner _parent;
    private final List<Operation<?>> _operations = new ArrayList<>();
    private Operation<?> _current = null;

    public OperationOwnerDelegate(OperationOwner parent)
    {
        _parent = parent;
    }

    @Override
    public synchronized Operation<?> getCurrentStateChangingOperation()
    {
        return _current;
    }

    @Override
    public void registerOperation(Operation<?> operation)
    {
        Operation<?> oldCurrent;
        Operation<?> newCurrent;
        synchronized (this)
        {
            // A second registration of the same operation is ignored, so it never appears twice
            // and never fires the hook.
            if (_operations.contains(operation))
            {
                return;
            }
            _operations.add(operation);
            oldCurrent = _current;
            // Because findCurrent scans in registration order, an earlier operation keeps its
            // place. For example, if state-changing A registers and then B does, A stays current.
            // When A completes, B becomes current.
            newCurrent = _current = findCurrent();
        }
        // The operations are compared by identity, so the hook fires only when a different
        // operation, or none, has become current.
        if (oldCurrent != newCurrent)
        {
            onStateChangingOperationChange(oldCurrent, newCurrent);
        }
    }

    @Override
    public void operationComplete(Operation<?> operation)
    {
        Operation<?> oldCurrent;
        Operation<?> newCurrent;
        synchronized (this)
        {
            // Removing an operation that was never registered changes nothing, and the current
            // operation is then recomputed to the same value.
            _operations.remove(operation);
            oldCurrent = _current;
            newCurrent = _current = findCurrent();
        }
        if (oldCurrent != newCurrent)
        {
            onStateChangingOperationChange(oldCurrent, newCurrent);
        }
    }

    @Override
    public boolean validateKey(ModificationKey key)
    {
        synchronized (this)
        {
            for (Operation<?> operation : _operations)
            {
                // The key must be the very object held by the operation, not an equal one.
                // isStateChanging is read now, so it reflects the latest setOwner call.
                if (operation.isStateChanging() && operation._key == key)
                {
                    return true;
                }
            }
        }
        // The parent is asked only when no local operation matches. With no parent, the key is
        // rejected.
        return _parent != null && _parent.validateKey(key);
    }

    /**
     * Called, outside the delegate's lock, when the current state-changing operation changes.
     */
    protected void onStateChangingOperationChange(Operation oldOperation, Operation newOperation)
    {
    }

    private Operation<?> findCurrent()
    {
        for (Operation<?> operation : _operations)
        {
            if (operation.isStateChanging())
            {
                return operation;
            }
        }
        return null;
    }
}
