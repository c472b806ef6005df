package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * A collection element as a browse page shows it: one card.
 */
public class Card
{
    private final CollectionElement _collectionElement;

    public Card(CollectionElement collectionElement)
    {
        _collectionElement = collectionElement;
    }

    public CollectionElement getCollectionElement()
    {
        return _collectionElement;
    }

    public ContentElement<?> getContentElement()
    {
        return _collectionElement.getContentElement();
    }
}
