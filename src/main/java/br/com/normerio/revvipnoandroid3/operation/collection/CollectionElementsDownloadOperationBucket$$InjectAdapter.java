/*
 * Members injector for CollectionElementsDownloadOperationBucket. attach resolves the
 * OperationFactory binding and the members binding of OperationBucket, and getDependencies reports
 * both. injectMembers sets the factory field, then delegates to the OperationBucket binding for
 * inherited injected fields. The binding fields stay null until attach runs.
 */
package br.com.normerio.revvipnoandroid3.operation.collection;

import br.com.normerio.revvipnoandroid3.operation.OperationBucket;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CollectionElementsDownloadOperationBucket$$InjectAdapter extends Binding<CollectionElementsDownloadOperationBucket> implements MembersInjector<CollectionElementsDownloadOperationBucket> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<OperationBucket> supertype;

  public CollectionElementsDownloadOperationBucket$$InjectAdapter() {
    // No provide key is given, so the graph does not construct buckets. Callers pass the
    // collection element and the collection to the constructor, then request injection.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.collection.CollectionElementsDownloadOperationBucket", false, CollectionElementsDownloadOperationBucket.class);
  }

  @Override
  public void attach(Linker linker) {
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationFactory", CollectionElementsDownloadOperationBucket.class, getClass().getClassLoader());
    supertype = (Binding<OperationBucket>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.OperationBucket", CollectionElementsDownloadOperationBucket.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CollectionElementsDownloadOperationBucket object) {
    // The factory must be set here before getItems submits work, because every item creates its
    // operation through it.
    object._operationFactory = _operationFactory.get();
    supertype.injectMembers(object);
  }

}
