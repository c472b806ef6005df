/*
 * Debug fragment listing every TestSetting as a checkable row, loaded from and saved to
 * preferences under each setting's name. Row positions equal enum ordinals, because the adapter
 * holds TestSetting.values() in order.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.content.MemoryManager;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import javax.inject.Inject;

/**
 * Debug list of the test flags: a tap checks or clears one, and leaving the screen saves them and
 * brings the test service's notification up to date.
 */
public class TestSettingsFragment extends Fragment
{
    @Inject PreferencesService _preferencesService;
    @Inject MemoryManager _memoryManager;

    private ListView _listView;

    public TestSettingsFragment()
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _listView = new ListView(inflater.getContext());
        // In multiple choice mode the ListView toggles a row's check itself on tap, so the checked
        // states hold the edits until onPause.
        _listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        _listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, TestSetting.values()));
        for (TestSetting setting : TestSetting.values())
        {
            // A setting that was never saved shows unchecked.
            _listView.setItemChecked(setting.ordinal(), _preferencesService.getBoolean(setting.name, false));
        }
        _listView.setOnItemClickListener(new TestSettingsItemClickListener(this));
        return _listView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Every pause saves all rows, not just the changed ones, then updates the notification so
        // it reflects the saved flags.
        for (TestSetting setting : TestSetting.values())
        {
            _preferencesService.setBoolean(setting.name, _listView.isItemChecked(setting.ordinal()));
        }
        TestService.updateTestServiceNotification();
    }
}
