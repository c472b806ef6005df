package br.com.normerio.revvipnoandroid3.operation.purge;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Purgeable;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;

import javax.inject.Inject;

/**
 * Deletes a purgeable's files, unless a blocker holds it by then. The purgeable first stops
 * counting them as downloaded, so that nothing takes them as there.
 */
public abstract class AbstractPurgeOperation extends Operation<OperationProgress>
{
    @Inject FileUtils _fileUtils;
    @Inject PurgeManager _purgeManager;

    private final Purgeable _purgeable;

    protected AbstractPurgeOperation(Purgeable purgeable)
    {
        super(true);
        _purgeable = purgeable;
    }

    /**
     * Marks the purgeable's files as gone, with the operation's key.
     */
    protected abstract void clearDownloadState();

    @Override
    protected void doWork() throws Throwable
    {
        if (_purgeManager.isBlocked(_purgeable))
        {
            DpsLog.d(DpsLogCategory.CONTENT_PROCESSING, "%s is in use and stays", _purgeable);
            return;
        }
        clearDownloadState();
        _purgeable.persist();
        _fileUtils.delete(_purgeable.getRoot());
        _fileUtils.delete(_purgeable.getTempRoot());
        DpsLog.d(DpsLogCategory.CONTENT_PROCESSING, "Purged %s", _purgeable);
    }

    @Override
    public String getThreadDescription()
    {
        return String.valueOf(_purgeable);
    }
}
