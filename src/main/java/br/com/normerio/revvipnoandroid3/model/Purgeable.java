package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.persistence.Persistent;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import java.io.File;

/**
 * Content that keeps files on disk, which the purge may delete while nothing uses them.
 */
public interface Purgeable extends OperationOwner, Persistent
{
    File getRoot();

    File getTempRoot();

    /**
     * When the reader last used the files, ms since the epoch.
     */
    long getAccessedTime();

    void setAccessedTime(ModificationKey key, long accessedTime);
}
