/*
 * Shows the acknowledgements screen by styling the action bar, status bar and window from the
 * chrome customization, then loading an HTML raw resource into a scrollable text view. The
 * constructor asks the application object graph to inject the three dependency fields, followed by
 * the DpsActivity members, so they are set before onCreate runs. Any failure while finding the
 * view or reading and parsing the resource is logged, and the screen still opens. The home button
 * returns through back navigation.
 */
package br.com.normerio.revvipnoandroid3.library.settings;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.chrome.ChromeTextView;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;

import java.io.InputStream;

import javax.inject.Inject;

public class AcknowledgementActivity extends DpsActivity
{
  @Inject
  DeviceUtils _deviceUtils;

  @Inject
  ChromeCustomization _chromeCustomization;

  @Inject
  FontUtils _fontUtils;

  public AcknowledgementActivity()
  {
    // Injection happens at construction, so onCreate can use the injected fields without null
    // checks.
    MainApplication.getApplication().getApplicationGraph().inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_acknowledgement);

    // The action bar is used without a null check, so this activity's theme must supply one or
    // onCreate throws.
    ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);

    ChromeStyleDescriptor csd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
    // A navigation-bar style replaces the plain title with a styled custom view; without a style,
    // the else branch falls back to the string title.
    if (csd != null) {
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);

      // backgroundColor is a nullable boxed value, and unboxing it for ColorDrawable without this
      // check would throw.
      if (csd.backgroundColor != null) {
        actionBar.setBackgroundDrawable(new ColorDrawable(csd.backgroundColor));
      }
      ChromeTextView titleView = new ChromeTextView(this.getBaseContext());
      titleView.setText(R.string.acknowledgements);
      titleView.setCustomStyle(csd, _fontUtils);
      actionBar.setCustomView(titleView);

      Drawable backArrow = this._chromeCustomization.getCustomDrawable(ChromeViewType.NAVIGATION_BAR_STYLE, R.drawable.ic_action_back_white, false);
      // A null drawable leaves the default up indicator in place.
      if (backArrow != null) {
        actionBar.setHomeAsUpIndicator(backArrow);
      }

      ChromeStyleDescriptor statusBarStyleDescriptor = this._chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);

      // The status bar is tinted only when a status-bar style with a color exists; the flag is
      // added first, and the color is set only on Lollipop or later.
      if (statusBarStyleDescriptor != null && statusBarStyleDescriptor.backgroundColor != null) {
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.setStatusBarColor(statusBarStyleDescriptor.backgroundColor);
        }
      }

    } else {
      actionBar.setTitle(R.string.acknowledgements);
    }

    _deviceUtils.setOrientation(this);

    // The SETTINGS style colors the whole window background, whichever branch handled the
    // navigation bar.
    ChromeStyleDescriptor app_ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
    if (app_ccsd != null && app_ccsd.backgroundColor != null) {
      this.getWindow().setBackgroundDrawable(new ColorDrawable(app_ccsd.backgroundColor));
    }
    try {
      // The cast assumes the layout's text_view is a ChromeTextView; a mismatch throws inside the
      // try and is only logged.
      ChromeTextView textView = (ChromeTextView) findViewById(R.id.text_view);
      textView.setMovementMethod(new ScrollingMovementMethod());

      _chromeCustomization.registerViews(ChromeViewType.SETTINGS, textView);

      Resources res = getResources();
      InputStream is = res.openRawResource(R.raw.acknowledgement);
      byte[] data;
      try {
        // The buffer is sized from available() and filled by one read; the finally block closes
        // the stream even when reading throws.
        data = new byte[is.available()];
        is.read(data);
      } finally {
        is.close();
      }
      String text = new String(data);

      Spanned result;
      // From Android N onward, the overload that takes flags is used with legacy mode, which
      // matches the behaviour of the older single-argument call.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
      } else {
        result = Html.fromHtml(text);
      }

      textView.setText(result);

    } catch (Exception e) {
      // The text view keeps whatever the layout gave it, and the activity stays open.
      DpsLog.e(DpsLogCategory.ACTIVITY, "Failed to display acknowledgement.");
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();

    // The up arrow acts like back, and the item is still passed to super, whose result is
    // returned.
    if (id == android.R.id.home) {
      onBackPressed();

    }

    return super.onOptionsItemSelected(item);
  }

}
