/*
 * Shows a translucent, untitled dialog that holds a paywall view for one collection, and closes it
 * once the user signs in or gains an entitlement to one of that collection's products. Callers use
 * the static showDialog and dismissDialog, which find the single instance by the "PaywallDialog"
 * tag. Only the collection id travels in the arguments bundle, and onCreateDialog reloads the
 * collection from the database. Dependencies are injected in onAttach before onCreateDialog uses
 * them. The two signal handlers are added in onCreateDialog and removed in onDestroyView, so each
 * created dialog pairs one add with one remove.
 */
package br.com.normerio.revvipnoandroid3.collectionview.paywall;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.WindowManager;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class PaywallDialogFragment extends DialogFragment {
    @Inject ViewFactory _viewFactory;
    @Inject AuthenticationModel _authenticationModel;
    @Inject EntitlementService _entitlementService;

    @Inject DatabaseUtils _databaseUtils;

    private Collection _collection = null;
    private PaywallView _paywallView = null;

    /**
     * Does nothing when the activity is null or a paywall dialog is already present, so repeated
     * calls show at most one. executePendingTransactions commits the show at once, so a second
     * call made straight after finds the fragment under the tag.
     */
    public static void showDialog(Activity activity, Collection collection)
    {
        FragmentManager fragmentManager =
                activity == null ? null : activity.getFragmentManager();

        if (fragmentManager != null &&
            fragmentManager.findFragmentByTag("PaywallDialog") == null)
        {
            PaywallDialogFragment fragment =
                    new PaywallDialogFragment();

            Bundle arguments = new Bundle();
            // Only the id is stored, because the arguments bundle is what the framework keeps when
            // it recreates the fragment; onCreateDialog looks the collection up again from it.
            arguments.putString("collectionId", collection.getId());
            fragment.setArguments(arguments);

            fragment.show(fragmentManager, "PaywallDialog");
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Dismisses whatever fragment holds the paywall tag. A null activity or an absent fragment
     * makes the call a no-op.
     */
    public static void dismissDialog(Activity activity)
    {
        FragmentManager fragmentManager =
                activity == null ? null : activity.getFragmentManager();

        if (fragmentManager != null)
        {
            DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag("PaywallDialog");
            if (fragment != null)
                fragment.dismiss();
        }
    }

    /**
     * Injection happens here because it needs the attached activity's application object;
     * onCreateDialog runs later and relies on the injected fields.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainApplication)activity.getApplicationContext()).getApplicationGraph().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A missing bundle or id fails fast, since without an id there is no collection to show.
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            throw new IllegalArgumentException("We should have a bundle containing a Collection Id");
        }

        String collectionId = arguments.getString("collectionId");
        if (collectionId == null) {
            throw new IllegalStateException("Bundle should contain a Collection Id");
        }

        _collection = _databaseUtils.getCollection(collectionId);

        Dialog dialog =
                new Dialog(this.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);

        _paywallView =
                _viewFactory.createPaywallView(this.getActivity(), null, _collection, _collection);

        // Handlers are subscribed before the view renders its first authentication state, and they
        // are unsubscribed in onDestroyView.
        _authenticationModel.getChangedSignal().add(_authenticationChangedHandler);
        _entitlementService.getEntitlementsChangedSignal().add(_entitlementsChangedHandler);

        _paywallView.updateAuthenticationState();

        dialog.setContentView(_paywallView);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A touch outside the content also closes the dialog, in addition to the two signal
        // handlers below.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        _authenticationModel.getChangedSignal().remove(_authenticationChangedHandler);
        _entitlementService.getEntitlementsChangedSignal().remove(_entitlementsChangedHandler);
    }

    /**
     * Reacts only to changes whose property name is "isSignedIn", and dismisses only when the
     * model now reports signed in, so a sign-out leaves the dialog up. dismissAllowingStateLoss
     * lets the dismissal go through even if the signal arrives after the activity has saved its
     * state.
     */
    private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authenticationChangedHandler =
            new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
                @Override
                public void onDispatch(List<PropertyChange<AuthenticationModel>> data)
                {
                    for (PropertyChange<AuthenticationModel> change : data)
                    {
                        if (change.getPropertyName().equals("isSignedIn"))
                        {
                            if (_authenticationModel.isSignedIn())
                                dismissAllowingStateLoss();
                        }
                    }
                }
            };

    /**
     * data holds the changed entitlement ids. If any of them is among the collection's product
     * ids, the dialog closes: for data ["a","b"] and product ids ["b","c"], disjoint is false.
     * With no collection loaded, nothing happens.
     */
    private final Signal.Handler<List<String>> _entitlementsChangedHandler =
            new Signal.Handler<List<String>>() {
                @Override
                public void onDispatch(List<String> data)
                {
                    if (_collection == null)
                        return;

                    if (!Collections.disjoint(data, _collection.getProductIds()))
                    {
                        dismissAllowingStateLoss();
                    }
                }
            };
}
