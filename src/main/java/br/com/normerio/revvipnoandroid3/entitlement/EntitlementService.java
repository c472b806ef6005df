package br.com.normerio.revvipnoandroid3.entitlement;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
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

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EntitlementService implements AuthenticationProvider
{
    @Inject static SignalFactory _signalFactory;

    @Inject SettingsService _settingsService;
    @Inject HttpUtils _httpUtils;
    @Inject EntityDeliveryServiceParser _parser;

    private final SignalFactory.SignalImpl<PropertyChange<AuthenticationProvider>> _changedSignal = _signalFactory.createSignal();
    /**
     * The product ids that each element (by entity id) is offered for, as last worked out.
     */
    private final Map<String, List<String>> _offers = new ConcurrentHashMap<>();

    @Inject
    public EntitlementService()
    {
    }

    @Override
    public boolean isAuthenticated()
    {
        return false;
    }

    @Override
    public boolean isAuthenticationEnabled()
    {
        return false;
    }

    @Override
    public boolean isAuthenticationUsingWebView()
    {
        return false;
    }

    @Override
    public Signal<PropertyChange<AuthenticationProvider>> getChangedSignal()
    {
        return _changedSignal;
    }

    @Override
    public boolean authenticate(String authId, String password, String profileCode) throws Exception
    {
        return false;
    }

    @Override
    public void logout()
    {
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
        String url = _settingsService.getAuthEndpoint() + "/entitlements";
        try (okhttp3.Response response = _httpUtils.getHttpClient().newCall(_httpUtils.createRequestBuilder().url(url).build()).execute())
        {
            if (!response.isSuccessful())
            {
                throw new IOException("The entitlements answer " + response.code() + " at " + url);
            }
            productIds = _parser.parseProductIds(response.body().byteStream());
        }
        Entitlement.getDao().deleteBuilder().delete();
        for (String productId : productIds)
        {
            Entitlement.getDao().create(new Entitlement(productId));
        }
        return productIds;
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

    public void setProjectId(String projectId)
    {
    }
}
