package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import javax.inject.Inject;

public class DynamicBannerSharedResource
{
    @Inject static PersistenceManager _persistenceManager;
}
