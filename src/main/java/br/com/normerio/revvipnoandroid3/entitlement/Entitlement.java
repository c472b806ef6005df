package br.com.normerio.revvipnoandroid3.entitlement;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import javax.inject.Inject;

public class Entitlement
{
    @Inject static PersistenceManager _persistenceManager;
}
