/*
 * Builds a single-choice dialog of the storage locations that StorageUtils reports, with the one
 * whose volume id matches the saved selection checked. Internal locations show a fixed label and
 * the others show their total size. Tapping an entry saves that location's volume id through
 * StorageUtils and closes the dialog.
 */
package br.com.normerio.revvipnoandroid3.library.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.StorageLocation;
import br.com.normerio.revvipnoandroid3.utils.StorageUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user choose where the app keeps its content: the device's own storage or a removable
 * volume. The choice is kept by StorageUtils.
 */
public class StorageSelectorFragment extends DialogFragment
{
    @Inject StorageUtils _storageUtils;
    @Inject FileUtils _fileUtils;

    public StorageSelectorFragment()
    {
        // Injecting here sets both fields before onCreateDialog runs, including when the system
        // recreates the fragment through this no-argument constructor.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final List<StorageLocation> locations = _storageUtils.getLocations();
        String selected = _storageUtils.getSelectedLocationVolumeId();
        String[] names = new String[locations.size()];
        // Stays -1 when no location matches the saved id (for example, when the saved id is null),
        // and the dialog then opens with nothing checked.
        int checked = -1;
        for (int i = 0; i < names.length; i++)
        {
            StorageLocation location = locations.get(i);
            if (location.isInternal())
            {
                names[i] = getString(R.string.storage_location_description_internal);
            }
            else
            {
                // The pair's first and second values fill the string's two format arguments.
                Pair<?, ?> size = _fileUtils.getReadableFileSize(location.getTotalBytes());
                names[i] = getString(R.string.storage_location_external, size.first, size.second);
            }
            if (location.getVolumeId().equals(selected))
            {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_storage_location)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The which index also indexes locations, because names was filled in the
                        // same order.
                        _storageUtils.setSelectedLocationVolumeId(locations.get(which).getVolumeId());
                        dismiss();
                    }
                })
                .create();
    }
}
