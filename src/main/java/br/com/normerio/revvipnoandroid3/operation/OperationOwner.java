package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

/**
 * An object that operations work on. It knows them from the time they are given to it until they
 * end, and takes changes only with the key of a state-changing one among them.
 */
public interface OperationOwner
{
    /**
     * The earliest registered state-changing operation that has not ended, or null.
     */
    Operation<?> getCurrentStateChangingOperation();

    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);

    boolean validateKey(ModificationKey key);
}
