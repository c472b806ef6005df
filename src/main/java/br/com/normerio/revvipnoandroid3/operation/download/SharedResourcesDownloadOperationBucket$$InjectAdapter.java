/*
 * Dagger members injector for SharedResourcesDownloadOperationBucket. attach looks up a binding
 * for OperationFactory and the members binding of the OperationBucket superclass. getDependencies
 * reports both as member-injection dependencies. injectMembers fills the bucket's factory field,
 * then lets the superclass binding inject the inherited fields. attach must run before
 * injectMembers, since both bindings are null until then.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.operation.OperationBucket;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class for injections into SharedResourcesDownloadOperationBucket
 *
 */
public final class SharedResourcesDownloadOperationBucket$$InjectAdapter extends Binding<SharedResourcesDownloadOperationBucket> implements MembersInjector<SharedResourcesDownloadOperationBucket> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<OperationBucket> supertype;

  public SharedResourcesDownloadOperationBucket$$InjectAdapter() {
    // The provide key is null, so this binding only injects fields into an existing instance and
    // never constructs one; the false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourcesDownloadOperationBucket", false, SharedResourcesDownloadOperationBucket.class);
  }
  
  @Override public void attach(Linker linker) {
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationFactory", SharedResourcesDownloadOperationBucket.class, getClass().getClassLoader());
    supertype = (Binding<OperationBucket>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.OperationBucket", SharedResourcesDownloadOperationBucket.class, getClass().getClassLoader(), false, true);
  }
  
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(supertype);
  }
  
  @Override public void injectMembers(SharedResourcesDownloadOperationBucket object) {
    object._operationFactory = _operationFactory.get();
    supertype.injectMembers(object);
  }
}
