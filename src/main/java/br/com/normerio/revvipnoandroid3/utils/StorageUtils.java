package br.com.normerio.revvipnoandroid3.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage locations the app can keep its content in, and the one the user chose. A location's
 * volume id is "internal" for the device's own storage, else the path of the app's folder on the
 * removable volume.
 */
@Singleton
public class StorageUtils
{
    public static final String INTERNAL_VOLUME_ID = "internal";
    static final String SELECTED_VOLUME_ID = "StorageLocationVolumeId";

    private final Context _context;
    private final PreferencesService _preferencesService;

    @Inject
    public StorageUtils(Context context, PreferencesService preferencesService)
    {
        _context = context;
        _preferencesService = preferencesService;
    }

    /**
     * The app's folders of the given type (null for its root) on the removable volumes, as a list
     * that may be changed; a volume that is not mounted has a null entry.
     */
    public List<File> getExternalStorageDirs(String type)
    {
        File[] dirs = ContextCompat.getExternalFilesDirs(_context, type);
        List<File> removableDirs = new ArrayList<>();
        for (int i = 0; i < dirs.length; i++)
        {
            if (dirs[i] == null || isRemovable(dirs[i], i))
            {
                removableDirs.add(dirs[i]);
            }
        }
        return removableDirs;
    }

    /**
     * The platform lists the primary volume first; it is the device's own storage unless it can be
     * taken out.
     */
    private static boolean isRemovable(File dir, int index)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return Environment.isExternalStorageRemovable(dir);
        }
        return index > 0 || Environment.isExternalStorageRemovable();
    }

    /**
     * The device's own storage and each mounted removable volume.
     */
    public List<StorageLocation> getLocations()
    {
        List<StorageLocation> locations = new ArrayList<>();
        locations.add(getLocation(INTERNAL_VOLUME_ID));
        for (File dir : getExternalStorageDirs(null))
        {
            if (dir != null)
            {
                locations.add(getLocation(dir.getAbsolutePath()));
            }
        }
        return locations;
    }

    /**
     * The location of a volume id, or null for none. A removable volume that is gone still has its
     * location, one that can't be written.
     */
    public StorageLocation getLocation(String volumeId)
    {
        if (volumeId == null)
        {
            return null;
        }
        if (INTERNAL_VOLUME_ID.equals(volumeId))
        {
            return new StorageLocation(volumeId, _context.getFilesDir(), true);
        }
        return new StorageLocation(volumeId, new File(volumeId), false);
    }

    /**
     * The volume id the user chose; the device's own storage until then.
     */
    public String getSelectedLocationVolumeId()
    {
        String volumeId = _preferencesService.getString(SELECTED_VOLUME_ID);
        return volumeId != null ? volumeId : INTERNAL_VOLUME_ID;
    }

    public void setSelectedLocationVolumeId(String volumeId)
    {
        _preferencesService.setString(SELECTED_VOLUME_ID, volumeId);
    }
}
