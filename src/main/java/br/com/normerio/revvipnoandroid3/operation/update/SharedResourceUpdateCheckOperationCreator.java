/*
 * Holds what is needed to build a shared-resource update check later. Each create call asks the
 * operation factory for a new operation over the same reference and parent collection. The entity
 * id is read once, at construction, and reused for logging.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationCreator;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;

/**
 * Creates SharedResourceUpdateCheckOperations for a shared resource reference.
 * */
public class SharedResourceUpdateCheckOperationCreator implements OperationCreator {

	private final UnversionedReference<SharedResource> _reference;
	private final Collection _parentCollection;
	private final String _sharedResourceId;
	private final OperationFactory _operationFactory;

	public SharedResourceUpdateCheckOperationCreator(UnversionedReference<SharedResource> reference, Collection parentCollection, OperationFactory operationFactory) {
		_reference = reference;
		_parentCollection = parentCollection;
		// Read once here, so log output keeps the id the reference had when this creator was
		// built.
		_sharedResourceId = _reference.getEntityId();
		_operationFactory = operationFactory;
	}

	@Override
	public Operation create() {
		// Every call returns whatever the factory builds; nothing is cached here.
		return _operationFactory.createSharedResourceUpdateCheckOperation(_reference, _parentCollection);
	}

	@Override
	public String getStringForLogging() {
		return _sharedResourceId;
	}
}
