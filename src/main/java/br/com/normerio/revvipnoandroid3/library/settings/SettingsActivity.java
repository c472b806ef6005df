/*
 * Opens the settings screen by styling the action bar and status bar from the chrome
 * customization, then placing an injected SettingsFragment as the whole window content. The
 * constructor injects the three dependency fields, then the DpsActivity members, from the
 * application object graph before onCreate uses them. The home button acts as back.
 */
package br.com.normerio.revvipnoandroid3.library.settings;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.chrome.ChromeTextView;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;

import javax.inject.Inject;

public class SettingsActivity extends DpsActivity
{
  @Inject
  DeviceUtils _deviceUtils;

  @Inject
  ChromeCustomization _chromeCustomization;

  @Inject
  FontUtils _fontUtils;

  public SettingsActivity() {
    // Injection at construction means the fields are ready when onCreate runs.
    MainApplication.getApplication().getApplicationGraph().inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActionBar actionBar = this.getSupportActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);

    ChromeStyleDescriptor csd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
    if (csd != null) {
      // The bar background is applied whether or not the custom title below is used.
      if (csd.backgroundColor != null) {
        actionBar.setBackgroundDrawable(new ColorDrawable(csd.backgroundColor));
      }

      // The styled custom title and back arrow are used only when the style has a primary color;
      // otherwise the plain string title keeps the default arrow.
      if (csd.primaryColor != null) {
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        ChromeTextView titleView = new ChromeTextView(this.getBaseContext());
        titleView.setText(R.string.menu_settings);
        titleView.setCustomStyle(csd, _fontUtils);
        actionBar.setCustomView(titleView);

        Drawable backArrow = this._chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
        if (backArrow != null) {
          actionBar.setHomeAsUpIndicator(backArrow);
        }

      } else {
        actionBar.setTitle(R.string.menu_settings);
      }

      ChromeStyleDescriptor statusBarStyleDescriptor = this._chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);

      // The status bar is tinted only when a status-bar style has a color, and the color call is
      // limited to Lollipop or later.
      if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null) {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
        }
      }
    } else {
      actionBar.setTitle(R.string.menu_settings);
    }

    _deviceUtils.setOrientation(this);

    SettingsFragment fragment = new SettingsFragment();
    // A fragment built with new gets no injection from the framework, so it goes through the
    // application graph before being attached.
    MainApplication.getApplication().getApplicationGraph().inject(fragment);
    // It fills android.R.id.content, so no setContentView is needed, and replace rather than add
    // means a second call does not stack another fragment on top.
    getFragmentManager().beginTransaction().replace(android.R.id.content,fragment).commit();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // The item still goes to super, whose result is returned.
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

}
