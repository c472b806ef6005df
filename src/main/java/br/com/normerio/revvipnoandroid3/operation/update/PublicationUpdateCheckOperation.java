/*
 * Specializes the update check for publications so that, before a new publication version is
 * created, its top-level collection is made available. processDependencies takes the top-level
 * collection descriptor from the new publication descriptor and gets the collection and its
 * unversioned reference from the factory. When that collection's id differs from the one the
 * current publication points to, it refreshes the collection if it is a shell, or otherwise runs
 * its update check. Either way, it blocks until that work completes.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.PublicationDescriptor;

public class PublicationUpdateCheckOperation extends EntityUpdateCheckOperation {

	/**
	 * Same reference passed to the superclass, kept here with its Publication type.
	 */
	private UnversionedReference<Publication> _publication;

	public PublicationUpdateCheckOperation(UnversionedReference<Publication> reference) {
		super(reference);
		_publication = reference;
	}

	@Override
	protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
		PublicationDescriptor desc = (PublicationDescriptor)newDesc;
		CollectionDescriptor topLevelContentDescriptor = Publication.getTopLevelContentDescriptor(desc);
		// A publication without a top-level collection aborts the whole update with a plain
		// Exception.
		if (topLevelContentDescriptor == null) {
			throw new Exception("No top level collection in the publication descriptor");
		}
		Collection topLevelCollection = _entityFactory.getOrCreateFilteredCollection(topLevelContentDescriptor);
		UnversionedReference<Collection> reference = _entityFactory.getOrCreateUnversionedReference(topLevelContentDescriptor.entityId, topLevelCollection);

		// Compared by entity id: if the current publication already uses this collection, nothing
		// else is done.
		if (!_publication.getCurrent().getTopLevelContent().getContentElement().getEntityId().equals(topLevelCollection.getEntityId())) {
			if (reference.getCurrent().isShell()) {
				reference.getCurrent().refresh().waitForCompletion();
			} else {
				reference.checkForUpdate(true, false).waitForCompletion();
			}
		}
	}
}
