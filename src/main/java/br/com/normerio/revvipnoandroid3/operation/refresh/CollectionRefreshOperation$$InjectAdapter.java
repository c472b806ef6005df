/*
 * Injects the CollectionDependencyHelper field of a CollectionRefreshOperation through Dagger
 * members injection, then passes the same object to the EntityRefreshOperation members binding so
 * that inherited fields are filled as well. attach must run before injectMembers, because both
 * bindings stay null until the linker resolves them.
 */
package br.com.normerio.revvipnoandroid3.operation.refresh;

import br.com.normerio.revvipnoandroid3.operation.helpers.CollectionDependencyHelper;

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
public final class CollectionRefreshOperation$$InjectAdapter
    extends Binding<CollectionRefreshOperation> implements MembersInjector<CollectionRefreshOperation> {
  private Binding<CollectionDependencyHelper> _helper;
  private Binding<EntityRefreshOperation> supertype;

  public CollectionRefreshOperation$$InjectAdapter() {
    // The provide key is null, so the graph never constructs this type itself and can only inject
    // into an instance that was built elsewhere with its Collection argument.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.refresh.CollectionRefreshOperation",
        false, CollectionRefreshOperation.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _helper = (Binding<CollectionDependencyHelper>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.helpers.CollectionDependencyHelper", CollectionRefreshOperation.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's members injector rather than an instance of it.
    supertype = (Binding<EntityRefreshOperation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation", CollectionRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set so the linker can check them; the first set stays
    // empty because no constructor is injected.
    injectMembersBindings.add(_helper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(CollectionRefreshOperation object) {
    // This class's own field is assigned before the superclass injector runs.
    object._helper = _helper.get();
    supertype.injectMembers(object);
  }
}
