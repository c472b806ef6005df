package br.com.normerio.revvipnoandroid3.entitlement;

import android.content.Context;

import br.com.normerio.revvipnoandroid3.ViewerException;
import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The client of the authentication service (the AuthEndpoint setting) and the app's
 * authentication provider: a reader signs in with a user id and password (the settings say whether
 * the app offers sign-in, and whether in a web view), and the service's token, kept in the
 * preferences, goes with each later call until sign-out. A sign-in in the web view ends without a
 * token: the service gives it for this device's id when the project info is refreshed. The
 * entitlements (the product ids the reader may read) are kept in the database.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider
{
    private static final String AUTH_TOKEN = "AuthToken";

    @Inject static SignalFactory _signalFactory;

    @Inject Context _context;
    @Inject SettingsService _settingsService;
    @Inject PreferencesService _preferencesService;
    @Inject AnalyticsTracker _analyticsTracker;
    @Inject HttpUtils _httpUtils;
    @Inject EntityDeliveryServiceParser _parser;

    private final SignalFactory.SignalImpl<PropertyChange<AuthenticationProvider>> _changedSignal = _signalFactory.createSignal();
    private final SignalFactory.SignalImpl<List<String>> _entitlementsChangedSignal = _signalFactory.createSignal();
    /**
     * The product ids that each element (by entity id) is offered for, as last worked out.
     */
    private final Map<String, List<String>> _offers = new ConcurrentHashMap<>();
    private String _projectId;
    private Boolean _isAuthenticationEnabled;

    @Inject
    public EntitlementService()
    {
    }

    @Override
    public boolean isAuthenticated()
    {
        return _preferencesService.getString(AUTH_TOKEN) != null;
    }

    @Override
    public boolean isAuthenticationEnabled()
    {
        return Boolean.parseBoolean(_settingsService.getString("AuthenticationEnabled"));
    }

    @Override
    public boolean isAuthenticationUsingWebView()
    {
        return Boolean.parseBoolean(_settingsService.getString("AuthenticationUsingWebView"));
    }

    @Override
    public Signal<PropertyChange<AuthenticationProvider>> getChangedSignal()
    {
        return _changedSignal;
    }

    /**
     * Dispatched with the product ids the reader is entitled to, whenever they change.
     */
    public Signal<List<String>> getEntitlementsChangedSignal()
    {
        return _entitlementsChangedSignal;
    }

    /**
     * False when the service refuses the user id and password; a service that can't be reached
     * throws a temporary ViewerException.
     */
    @Override
    public boolean authenticate(String authId, String password, String profileCode) throws Exception
    {
        FormBody.Builder form = new FormBody.Builder().add("authId", authId).add("password", password);
        if (profileCode != null)
        {
            form.add("profileCode", profileCode);
        }
        String token;
        try (Response response = execute(createRequestBuilder("signin").post(form.build())))
        {
            if (response.code() == 401 || response.code() == 403)
            {
                DpsLog.i(DpsLogCategory.AUTHENTICATION, "Sign-in of %s refused", authId);
                return false;
            }
            if (!response.isSuccessful())
            {
                throw new ViewerException(ViewerExceptionCode.BAD_RESPONSE, "The sign-in answers " + response.code(), null);
            }
            token = response.body().string().trim();
        }
        catch (IOException e)
        {
            throw new ViewerException(ViewerExceptionCode.NETWORK_UNAVAILABLE, "The sign-in service can't be reached", e);
        }
        setAuthToken(token);
        return true;
    }

    /**
     * Ends the session at the service (a fault there is only logged) and forgets the token and the
     * entitlements.
     */
    @Override
    public void logout()
    {
        if (isAuthenticated())
        {
            try (Response response = execute(createRequestBuilder("signout").post(new FormBody.Builder().build())))
            {
                DpsLog.d(DpsLogCategory.AUTHENTICATION, "Sign-out answers %d", response.code());
            }
            catch (IOException e)
            {
                DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "Sign-out not told to the service");
            }
        }
        setAuthToken(null);
    }

    public String getWebAuthenticationBaseURL()
    {
        return createUrl("signin").toString() + "{&uuid,bundleId,bundleVersion,redirectUrl}";
    }

    public String getBundleId()
    {
        return _context.getPackageName();
    }

    /**
     * The project (publication) whose entitlements the service is asked for; the PublicationId
     * setting until preview mode chooses another. A change forgets the entitlements and offers.
     */
    public void setProjectId(String projectId)
    {
        if (projectId != null && !projectId.equals(getProjectId()))
        {
            _projectId = projectId;
            clearNonEntitlements();
            try
            {
                storeEntitlements(new ArrayList<String>());
            }
            catch (SQLException e)
            {
                DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Entitlements not cleared");
            }
        }
    }

    /**
     * Forgets the offers worked out so far, which the next refresh of offers works out again.
     */
    public void clearNonEntitlements()
    {
        _offers.clear();
    }

    /**
     * Tells whether sign-in is now offered, takes the token of a sign-in that this device made in
     * the web view and fetches the entitlements.
     */
    public void refreshProjectInfo() throws IOException
    {
        Boolean wasEnabled = _isAuthenticationEnabled;
        _isAuthenticationEnabled = isAuthenticationEnabled();
        if (wasEnabled != null && wasEnabled != _isAuthenticationEnabled)
        {
            _changedSignal.dispatch(new PropertyChange<AuthenticationProvider>(this, "isAuthenticationEnabled", wasEnabled, _isAuthenticationEnabled));
        }
        if (!isAuthenticated())
        {
            HttpUrl url = createUrl("session").newBuilder().addQueryParameter("uuid", _analyticsTracker.getDeviceId()).build();
            try (Response response = execute(_httpUtils.createRequestBuilder().url(url)))
            {
                if (response.isSuccessful())
                {
                    setAuthToken(response.body().string().trim());
                    return;
                }
            }
        }
        try
        {
            fetchEntitlements();
        }
        catch (SQLException | EntityDeliveryServiceParserException e)
        {
            throw new IOException("The entitlements can't be kept", e);
        }
    }

    /**
     * Asks the authentication service for the product ids the reader is entitled to, and keeps
     * them; a locked article that one of them sells is entitled from then on.
     */
    public void refreshEntitlements(ModificationKey key, ContentElement<?> element) throws IOException, SQLException, EntityDeliveryServiceParserException
    {
        List<String> entitled = fetchEntitlements();
        if (element instanceof Article && !((Article) element).isEntitled() && !Collections.disjoint(entitled, getProductIds(element)))
        {
            ((Article) element).setEntitled(key, true);
            element.persist();
        }
    }

    /**
     * Works out the products that the element is offered for: those that sell it and that the
     * reader isn't entitled to.
     */
    public void refreshOffers(ContentElement<?> element) throws IOException, SQLException, EntityDeliveryServiceParserException
    {
        _offers.put(element.getEntityId(), getOfferedProductIds(element, fetchEntitlements()));
    }

    public List<String> getOffers(ContentElement<?> element)
    {
        return _offers.get(element.getEntityId());
    }

    /**
     * Whether the reader is entitled to one of the products, as the service last said.
     */
    public boolean isEntitled(java.util.Collection<String> productIds) throws SQLException
    {
        for (String productId : productIds)
        {
            if (Entitlement.getDao().idExists(productId))
            {
                return true;
            }
        }
        return false;
    }

    private List<String> fetchEntitlements() throws IOException, SQLException, EntityDeliveryServiceParserException
    {
        List<String> productIds;
        try (Response response = execute(createRequestBuilder("entitlements")))
        {
            if (!response.isSuccessful())
            {
                throw new IOException("The entitlements answer " + response.code() + " at " + response.request().url());
            }
            productIds = _parser.parseProductIds(response.body().byteStream());
        }
        storeEntitlements(productIds);
        return productIds;
    }

    /**
     * Keeps the product ids as the entitlements, and tells when they changed.
     */
    private void storeEntitlements(List<String> productIds) throws SQLException
    {
        List<String> old = new ArrayList<>();
        for (Entitlement entitlement : Entitlement.getDao().queryForAll())
        {
            old.add(entitlement._id);
        }
        if (new HashSet<>(old).equals(new HashSet<>(productIds)))
        {
            return;
        }
        Entitlement.getDao().deleteBuilder().delete();
        for (String productId : productIds)
        {
            Entitlement.getDao().createOrUpdate(new Entitlement(productId));
        }
        _entitlementsChangedSignal.dispatch(productIds);
    }

    /**
     * Signs in with the token (out with null): the entitlements are the new reader's before the
     * change is told.
     */
    private void setAuthToken(String token)
    {
        boolean wasAuthenticated = isAuthenticated();
        _preferencesService.setString(AUTH_TOKEN, token);
        try
        {
            if (token == null)
            {
                storeEntitlements(new ArrayList<String>());
            }
            else
            {
                fetchEntitlements();
            }
        }
        catch (IOException | SQLException | EntityDeliveryServiceParserException e)
        {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Entitlements not refreshed");
        }
        if (wasAuthenticated != (token != null))
        {
            _changedSignal.dispatch(new PropertyChange<AuthenticationProvider>(this, "isAuthenticated", wasAuthenticated, token != null));
        }
    }

    /**
     * The URL of a call to the authentication service, for the project.
     */
    private HttpUrl createUrl(String path)
    {
        return HttpUrl.get(_settingsService.getAuthEndpoint()).newBuilder().addPathSegment(path)
                .addQueryParameter("projectId", getProjectId()).build();
    }

    /**
     * A request of the call, with the reader's token once signed in.
     */
    private Request.Builder createRequestBuilder(String path)
    {
        Request.Builder builder = _httpUtils.createRequestBuilder().url(createUrl(path));
        String token = _preferencesService.getString(AUTH_TOKEN);
        return token == null ? builder : builder.header("Authorization", "Bearer " + token);
    }

    private Response execute(Request.Builder builder) throws IOException
    {
        return _httpUtils.getHttpClient().newCall(builder.build()).execute();
    }

    private String getProjectId()
    {
        return _projectId != null ? _projectId : _settingsService.getString("PublicationId");
    }

    private static List<String> getProductIds(ContentElement<?> element)
    {
        java.util.Collection<String> productIds = element instanceof Article ? ((Article) element).getProductIds()
                : element instanceof Collection ? ((Collection) element).getProductIds() : null;
        return productIds == null ? new ArrayList<String>() : new ArrayList<>(productIds);
    }

    private static List<String> getOfferedProductIds(ContentElement<?> element, List<String> entitled)
    {
        List<String> offered = getProductIds(element);
        offered.removeAll(entitled);
        return offered;
    }
}
