package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import javax.inject.Inject;

public class Layout extends Entity<Layout>
{
    @Inject static PersistenceManager _persistenceManager;
}
