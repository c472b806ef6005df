package br.com.normerio.revvipnoandroid3.operation;

/**
 * Makes the operation of a request to {@link OperationManager}, when the manager decides to run
 * it.
 */
public interface OperationCreator
{
    /**
     * Returns a new operation, made by OperationFactory and not started.
     */
    Operation create();

    String getStringForLogging();
}
