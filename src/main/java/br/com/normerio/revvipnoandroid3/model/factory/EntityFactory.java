package br.com.normerio.revvipnoandroid3.model.factory;

import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EntityFactory
{
    @Inject
    public EntityFactory()
    {
    }

    public List<MasterAccount> getPreflightMasterAccounts()
    {
        return null;
    }

    public Publication createPublication(String id, String href)
    {
        return null;
    }
}
