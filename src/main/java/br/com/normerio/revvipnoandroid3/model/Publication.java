package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import javax.inject.Inject;

public class Publication extends Entity<Publication>
{
    @Inject static PersistenceManager _persistenceManager;

    public void backgroundPersist()
    {
    }

    public UnversionedReference<Publication> getPublication()
    {
        return null;
    }
}
