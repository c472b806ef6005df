package br.com.normerio.revvipnoandroid3.operation;

/**
 * The kinds of work that {@link OperationManager} runs at most once per key.
 */
public enum OperationTaskType
{
    DYNAMIC_BANNER_DOWNLOAD,
    SHARED_RESOURCE_UPDATE_CHECK
}
