package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import javax.inject.Inject;

public abstract class ContentElement<T extends ContentElement<T>> extends Entity<T>
{
    @Inject static PersistenceManager _persistenceManager;
}
