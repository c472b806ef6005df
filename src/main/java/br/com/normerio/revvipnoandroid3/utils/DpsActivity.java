package br.com.normerio.revvipnoandroid3.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

/**
 * The base of the app's activities: each takes the orientation the device allows.
 */
public abstract class DpsActivity extends AppCompatActivity
{
    @Inject static DeviceUtils _deviceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _deviceUtils.setOrientation(this);
    }
}
