/*
 * Injects the EntityFactory and BackgroundExecutor fields of a LayoutRefreshOperation, then
 * delegates to the EntityRefreshOperation members binding so that all the inherited services are
 * set too. The linker resolves every binding in attach before injectMembers reads them, and
 * getDependencies exposes the same three bindings for checking.
 */
package br.com.normerio.revvipnoandroid3.operation.refresh;

import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<T>} implementation which satisfies the Dagger
 * contract for the {@code @Injected} dependencies of the given class.
 *
 * This file has been automatically generated, and should not be modified in any way.
 */
public final class LayoutRefreshOperation$$InjectAdapter
    extends Binding<LayoutRefreshOperation> implements MembersInjector<LayoutRefreshOperation> {
  private Binding<EntityFactory> _entityFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<EntityRefreshOperation> supertype;

  public LayoutRefreshOperation$$InjectAdapter() {
    // With no provide key, the graph only injects into layout operations that were constructed
    // elsewhere.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.refresh.LayoutRefreshOperation",
        false, LayoutRefreshOperation.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.model.factory.EntityFactory", LayoutRefreshOperation.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", LayoutRefreshOperation.class, getClass().getClassLoader());
    // Requested through a "members/" key, so this chains into the base refresh adapter, which in
    // turn chains to Operation.
    supertype = (Binding<EntityRefreshOperation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation", LayoutRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The first set is left empty because construction is never done through injection.
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LayoutRefreshOperation object) {
    // The subclass fields come first; the supertype call then fills the fields declared by
    // EntityRefreshOperation and Operation.
    object._entityFactory = _entityFactory.get();
    object._executor = _executor.get();
    supertype.injectMembers(object);
  }
}
