package br.com.normerio.revvipnoandroid3.placeholder;

import android.os.Bundle;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;

/**
 * The debug screen: the test flags, the download test and the SD card browser. The drawer's test
 * row and the test service's notification open it.
 */
public class TestActivity extends DpsActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.test_settings, new TestSettingsFragment())
                    .add(R.id.test_download, new TestDpsDownloadTaskFragment())
                    .add(new SdcardBrowserFragment(), "sdcard_browser")
                    .commit();
        }
    }
}
