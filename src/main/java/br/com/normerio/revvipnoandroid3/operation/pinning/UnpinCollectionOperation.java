package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.model.FilteredCollection;

/**
 * Operation that unpins a collection: its pin state goes back to {@code NONE}. The list that
 * runs it purges what is no longer kept.
 */
public class UnpinCollectionOperation extends ClearPinFlagsOperation
{
    public UnpinCollectionOperation(FilteredCollection collection)
    {
        super(collection);
    }
}
