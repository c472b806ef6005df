/*
 * Holds the master accounts and preview publications the signed-in user may open, and refreshes
 * them in the background from the permissions endpoint. The constructor needs the static signal
 * factory to be set already, and it seeds the list from EntityFactory. refreshAccounts runs one
 * request at a time and filters publications by permission. It then passes the result through
 * setAccounts, which carries cached logo data over, clears the stored table and persists the new
 * list. Listeners learn of each finished attempt through the refresh signal.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Pair;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.AmasParser;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Class used to get AMAS's permission response in the background
 */
@Singleton
public class PreflightModel {

    @Inject static SignalFactory _signalFactory;
    @Inject BackgroundExecutor _executor;
    @Inject HttpUtils _httpUtils;
    @Inject SettingsService _settingsService;
    @Inject AmasParser _amasParser;
    @Inject EntityFactory _entityFactory;
    @Inject PersistenceManager _persistenceManager;
    @Inject PreferencesService _preferencesService;
    /**
     * Replaced as a whole by setAccounts; it is null after clearAccounts, after a 404 response, or
     * when the parser returns null.
     */
    private List<MasterAccount> _accounts = null;
    /**
     * Guards refreshAccounts so that only one request is in flight at a time. It is set by
     * compareAndSet and cleared in the task's finally block.
     */
    private final AtomicBoolean _hasCalledForAmasPermission = new AtomicBoolean(false);
    private SignalFactory.SignalImpl<List<MasterAccount>> _accountsListRefreshed = null;
    /**
     * _alertDialog and _activity cache the last prompt and the activity it was built for, so
     * repeated prompts can reuse it.
     */
    private AlertDialog _alertDialog = null;
    private Activity _activity = null;

    public PreflightModel() {
        // Injection must come first, because the next two lines use _signalFactory and
        // _entityFactory.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _accountsListRefreshed = _signalFactory.createSignal();
        _accounts = _entityFactory.getPreflightMasterAccounts();
    }

    public SignalFactory.SignalImpl<List<MasterAccount>> getAccountListRefreshedSignal() {
        return _accountsListRefreshed;
    }

    public List<MasterAccount> getAccounts() {
        return _accounts;
    }

    public void refreshAccounts() {
        // A call made while a request is running returns at once, and its caller gets the result
        // through the signal that the running request dispatches.
        if (_hasCalledForAmasPermission.compareAndSet(false, true)) {
            final AdobeAuthIdentityManagementService ims = AdobeAuthIdentityManagementService.getSharedInstance();
            // The token is read on the calling thread and captured by the task, which sends it as
            // a Bearer Authorization header.
            final String token = ims.getAccessToken();
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Request request = _httpUtils.createRequestBuilder()
                                .url(_settingsService.getAuthEndpoint() + "/permissions")
                                .addHeader("Authorization", "Bearer " + token)
                                .addHeader("x-dps-api-key", "dps-int-Android-previewer")
                                .build();
                        final Response response = _httpUtils.getHttpClient().newCall(request).execute();
                        final ResponseBody body = response.body();

                        try {
                            if (response.isSuccessful()) {
                                // The parser may return null; that null still reaches setAccounts
                                // and leaves no accounts.
                                ArrayList<MasterAccount> accounts = _amasParser.parsePermissionResponse(body.byteStream());

                                if (accounts != null) {
                                    for (MasterAccount account : accounts) {
                                        List<PreflightPublication> publications = account.getPublications();
                                        // The list returned by getPublications is sorted in place,
                                        // using the natural ordering of PreflightPublication.
                                        Collections.sort(publications);
                                        // Accounts holding master_admin keep every publication.
                                        // For other accounts, a publication stays only if it
                                        // shares at least one permission with the list below. For
                                        // example, a publication with only producer_preview stays,
                                        // while one with only unrelated permissions, or with none
                                        // at all, is removed.
                                        if (!account.getPermissions().contains("master_admin")) {
                                            List<String> grantingPermissions = Arrays.asList(
                                                    "producer_content_add",
                                                    "producer_content_delete",
                                                    "producer_content_view",
                                                    "producer_content_publish",
                                                    "producer_preview",
                                                    "producer_layout_add",
                                                    "producer_layout_delete",
                                                    "producer_layout_view",
                                                    "producer_layout_publish");
                                            // Removal goes through the iterator, because removing
                                            // from the list inside a for-each loop would throw
                                            // ConcurrentModificationException.
                                            Iterator<PreflightPublication> it = publications.iterator();
                                            while (it.hasNext()) {
                                                PreflightPublication publication = it.next();
                                                if (Collections.disjoint(publication.getPermissions(), grantingPermissions)) {
                                                    it.remove();
                                                }
                                            }
                                        }
                                    }
                                }

                                setAccounts(accounts);
                            } else {
                                // Only a 404 clears the accounts; any other failure code keeps the
                                // current list and only logs.
                                if (response.code() == 404) {
                                    setAccounts(null);
                                }
                                DpsLog.e(DpsLogCategory.PREFLIGHT, "Unsuccessful response code %s from AMAS", response.code());
                            }
                        } finally {
                            // The body is closed whatever the outcome, which releases the
                            // connection; the null check guards the case where the response has no
                            // body.
                            if (body != null) {
                                body.close();
                            }
                        }
                    } catch (IOException e) {
                        // A network failure leaves _accounts unchanged, and the finally block
                        // still notifies listeners with the old list.
                        DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Failed to make AMAS call");
                    } finally {
                        // The signal fires after every finished attempt, success or failure (an
                        // unchecked one too), with whatever _accounts now holds. The flag is reset
                        // afterwards so a new refresh can start.
                        _accountsListRefreshed.dispatch(_accounts);
                        _hasCalledForAmasPermission.set(false);
                    }
                }
            });
        }
    }

    /**
     * Returns true only when some account holds a publication with exactly this id. A null id, or
     * a null or empty account list, gives false. Publications dropped by the permission filter in
     * refreshAccounts therefore count as not permitted.
     */
    public boolean isPublicationViewPermitted(String publicationId) {
        if (publicationId != null && _accounts != null && !_accounts.isEmpty()) {
            for (MasterAccount account : _accounts) {
                for (PreflightPublication publication : account.getPublications()) {
                    if (publication.getId().equals(publicationId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void showRevokeAccessPrompt(Activity activity) {
        // A new dialog is built on the first call, or when the call comes from a different
        // activity. Otherwise the cached dialog is shown again, and only if it is currently
        // hidden, so repeated calls from one activity reuse one dialog.
        if (_alertDialog == null || !Objects.equals(_activity, activity)) {
            _activity = activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            builder.setTitle(activity.getResources().getString(R.string.preflight_access_removed_title));
            builder.setMessage(activity.getResources().getString(R.string.preflight_access_removed_body));
            builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both stored preview choices are cleared before navigating. The user is then
                    // sent to the login screen if no longer authenticated, or to the drawer
                    // otherwise.
                    _preferencesService.setString("PreflightOrientation", null);
                    _preferencesService.setString("PreflightPublication", null);

                    if (!AdobeAuthManager.sharedAuthManager().isAuthenticated()) {
                        PreflightNavigator.goToLoginActivity(_activity);
                    } else {
                        PreflightNavigator.goToDrawerActivity(_activity);
                    }
                }
            });
            // The dialog cannot be cancelled, so the only way out is pressing OK, which runs the
            // navigation above.
            builder.setCancelable(false);
            _alertDialog = builder.show();
        } else if (!_alertDialog.isShowing()) {
            _alertDialog.show();
        }
    }

    public void clearAccounts() {
        setAccounts(null);
    }

    /**
     * The given list is copied, so later changes to the caller's list do not reach _accounts; the
     * MasterAccount objects themselves are shared, not copied.
     */
    private void setAccounts(List<MasterAccount> accounts) {
        List<MasterAccount> newAccounts = null;
        if (accounts != null) {
            newAccounts = new ArrayList<>(accounts);
        }

        // Logo data is carried over only when both the old and new lists exist. Publications are
        // matched by id, and only entries whose url and token are both non-null are kept. For
        // example, if old publication "a" has both values and the new list contains "a" and "b",
        // the new "a" gets them and "b" gets nothing.
        if (newAccounts != null && _accounts != null) {
            // Preserve cached publication logo's url and edgeAuthToken
            Map<String, Pair<String, String>> logos = new HashMap<>();
            for (MasterAccount account : _accounts) {
                for (PreflightPublication pub : account.getPublications()) {
                    String logo = pub.getLogoUrl();
                    String edgeAuthToken = pub.getLogoEdgeAuthToken();
                    if (logo != null && edgeAuthToken != null) {
                        logos.put(pub.getId(), new Pair<>(logo, edgeAuthToken));
                    }
                }
            }

            // Apply logo's url and edgeAuthToken to new publications
            for (MasterAccount account : newAccounts) {
                for (PreflightPublication pub : account.getPublications()) {
                    Pair<String, String> pair = logos.get(pub.getId());
                    if (pair != null) {
                        pub.setLogo(pair.first, pair.second);
                    }
                }
            }
        }

        try {
            // The stored table is cleared before the new list is saved. A SQL error is only
            // logged, and the in-memory list is still replaced and persisted.
            if (MasterAccount.getDao().isTableExists()) {
                _persistenceManager.clearTable(MasterAccount.class);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Error clearing MasterAccount table");
        }

        _accounts = newAccounts;
        persistAccounts();
    }

    public void persistAccounts() {
        // Each account saves itself in the background. A null list saves nothing, so after the
        // table is cleared, storage stays empty.
        if (_accounts != null) {
            for (MasterAccount account : _accounts) {
                account.backgroundPersist();
            }
        }
    }
}
