package br.com.normerio.revvipnoandroid3.collectionview.paywall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

/**
 * The paywall over locked content. (Its offers, purchase and sign-in come with the paywall's part
 * of the app.)
 */
public class PaywallView extends FrameLayout
{
    private Collection _collection;
    private ContentElement _contentElement;

    public PaywallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void postConstruct(Collection collection, ContentElement contentElement, EntitlementService entitlementService,
            AuthenticationModel authenticationModel, ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
            PurchasingService purchasingService, DeviceUtils deviceUtils, ChromeCustomization chromeCustomization)
    {
        _collection = collection;
        _contentElement = contentElement;
    }
}
