package br.com.normerio.revvipnoandroid3.utils;

import java.io.File;

/**
 * A place where the app can keep its content: the device's own storage or a removable volume.
 */
public class StorageLocation
{
    private final String _volumeId;
    private final File _root;
    private final boolean _internal;

    public StorageLocation(String volumeId, File root, boolean internal)
    {
        _volumeId = volumeId;
        _root = root;
        _internal = internal;
    }

    public String getVolumeId()
    {
        return _volumeId;
    }

    public File getRoot()
    {
        return _root;
    }

    public boolean isInternal()
    {
        return _internal;
    }

    /**
     * False while the volume is gone or read-only.
     */
    public boolean canWrite()
    {
        return _root.isDirectory() && _root.canWrite();
    }

    public long getTotalBytes()
    {
        return _root.getTotalSpace();
    }
}
