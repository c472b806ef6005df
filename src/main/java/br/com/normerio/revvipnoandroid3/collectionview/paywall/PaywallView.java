/*
 * Shows the paywall for one content element. postConstruct has to be called after the layout is
 * inflated, because it looks up the child views; it wires the sign-in button, attaches the offers
 * adapter and starts loading the offers. Loading offers and buying one both go through runAndShow.
 * The work runs on the background executor and writes _offers and _messageId. A UI-thread pass
 * then reads them to set the message, redraw the offer buttons and update the sign-in. _messageId
 * is 0 when no message should show.
 */
package br.com.normerio.revvipnoandroid3.collectionview.paywall;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.auth.NativeAuthenticationFragment;
import br.com.normerio.revvipnoandroid3.auth.WebViewAuthenticationFragment;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The paywall over locked content: the offers for the element (the products that sell it and
 * that the reader isn't entitled to, as the store sells them), each bought with a tap, and a
 * sign-in for a reader who isn't signed in (in the web view or the app's form, as the settings
 * say). After a paid purchase the element's entitlements are refreshed, on which the paywall's
 * dialog closes.
 */
public class PaywallView extends LinearLayout
{
    private ContentElement<?> _contentElement;
    private EntitlementService _entitlementService;
    private AuthenticationModel _authenticationModel;
    private ThreadUtils _threadUtils;
    private BackgroundExecutor _executor;
    private PurchasingService _purchasingService;
    private TextView _messageView;
    private Button _signInButton;
    /**
     * Replaced as a whole by refreshOffers rather than changed in place; the adapter reads it only
     * on the UI thread, after the replacement.
     */
    private List<String> _offers = new ArrayList<>();
    /**
     * A string resource id for the message line, or 0 for none; it is written by the background
     * work and read in runAndShow's UI pass.
     */
    private int _messageId;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> _offersAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Each row is the inflated layout's root used directly; onBindViewHolder casts it to a
            // Button, so that layout's root has to be a Button.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_paywall_offer, parent, false))
            {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // Captured as final, so the click buys the offer bound at this position; binding the
            // row again replaces the listener.
            final String offer = _offers.get(position);
            ((Button) holder.itemView).setText(getResources().getString(R.string.paywall_buy, offer));
            holder.itemView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    purchase(offer);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return _offers.size();
        }
    };

    public PaywallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void postConstruct(Collection collection, ContentElement contentElement, EntitlementService entitlementService,
            AuthenticationModel authenticationModel, ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
            PurchasingService purchasingService, DeviceUtils deviceUtils, ChromeCustomization chromeCustomization)
    {
        _contentElement = contentElement;
        _entitlementService = entitlementService;
        _authenticationModel = authenticationModel;
        _threadUtils = threadUtils;
        _executor = executor;
        _purchasingService = purchasingService;
        _messageView = (TextView) findViewById(R.id.paywall_message);
        _signInButton = (Button) findViewById(R.id.paywall_sign_in);
        chromeCustomization.registerViews(ChromeViewType.NAVIGATION_BAR_STYLE, _signInButton);
        _signInButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The view's context must be an Activity for the sign-in dialogs.
                Activity activity = (Activity) getContext();
                if (_authenticationModel.isAuthenticationUsingWebView())
                {
                    WebViewAuthenticationFragment.showAuthenticationDialog(activity);
                }
                else
                {
                    NativeAuthenticationFragment.showAuthenticationDialog(activity);
                }
            }
        });
        ((RecyclerView) findViewById(R.id.paywall_offers)).setAdapter(_offersAdapter);
        // Stays shown until the first background refresh ends and runAndShow sets the message.
        _messageView.setText(R.string.paywall_offers_loading);
        // The offers come in the background, from the entitlement service and the store.
        runAndShow(new Runnable()
        {
            @Override
            public void run()
            {
                refreshOffers();
            }
        });
    }

    /**
     * The sign-in shows for a reader who isn't signed in, where the app offers it.
     */
    public void updateAuthenticationState()
    {
        boolean isSignedIn = _authenticationModel.isSignedIn();
        _signInButton.setVisibility(_authenticationModel.hasAuthentication() && !isSignedIn ? VISIBLE : GONE);
    }

    private void refreshOffers()
    {
        try
        {
            // Blocks the background thread until the element's offers are refreshed; the offers
            // are read only if that operation ends COMPLETED, otherwise _offers keeps its earlier
            // value (empty at first).
            if (waitFor(_contentElement.refreshOffers()))
            {
                // The entitlement service's offers for the element are passed through the
                // purchasing service, and its list becomes the buttons.
                _offers = _purchasingService.getOffers(_entitlementService.getOffers(_contentElement));
            }
        }
        catch (Exception e)
        {
            // Any failure, an interrupted wait included, is logged; the offers stay as they were
            // and a message is still chosen below.
            DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "No offers for %s", DpsLog.getName(_contentElement));
        }
        // A signed-in reader gets the signed-in message even when there are offers. Otherwise an
        // empty list gives the no-offers message, and 0 clears the text: for example, a reader who
        // isn't signed in and has two offers sees no message and two buttons.
        _messageId = _authenticationModel.isSignedIn() ? R.string.paywall_signed_in : _offers.isEmpty() ? R.string.paywall_no_offers : 0;
    }

    private void purchase(final String offer)
    {
        runAndShow(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The context must be a DpsActivity for the store's purchase flow.
                    if (waitFor(_purchasingService.purchaseOffer(offer, (DpsActivity) getContext())))
                    {
                        // Returning here skips the failure message, so _messageId keeps its
                        // earlier value.
                        _contentElement.refreshEntitlements();
                        return;
                    }
                }
                catch (Exception e)
                {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "The purchase of %s failed", offer);
                }
                // Reached when the purchase ends in any state but COMPLETED or throws.
                _messageId = R.string.paywall_purchase_failed;
            }
        });
    }

    /**
     * Runs the work in the background, then shows the message, the offers and the sign-in as they
     * are then.
     */
    private void runAndShow(final Runnable work)
    {
        // The UI pass is posted only after the work has finished, so the message, the offers and
        // the sign-in are shown from the same finished state.
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                work.run();
                _threadUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 0 clears the message, as getString can't take it.
                        _messageView.setText(_messageId == 0 ? "" : getResources().getString(_messageId));
                        _offersAdapter.notifyDataSetChanged();
                        updateAuthenticationState();
                    }
                });
            }
        });
    }

    private static boolean waitFor(Operation<?> operation) throws InterruptedException
    {
        // Blocks the caller; an interrupt comes out as InterruptedException, which both callers
        // catch as an Exception.
        operation.waitForCompletion();
        return operation.getState() == OperationState.COMPLETED;
    }
}
