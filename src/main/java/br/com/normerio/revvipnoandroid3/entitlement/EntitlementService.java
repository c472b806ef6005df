package br.com.normerio.revvipnoandroid3.entitlement;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EntitlementService implements AuthenticationProvider
{
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<PropertyChange<AuthenticationProvider>> _changedSignal = _signalFactory.createSignal();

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

    public void setProjectId(String projectId)
    {
    }
}
