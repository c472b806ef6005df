package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of dependencies
 * and a {@code MembersInjector} of injectable members
 * for {@link PinCollectionDynamicBannersOperationList}.
 *
 * <p>This file was <strong>generated</strong> by Dagger, a dependency injector.
 * Modifications to this file will be lost.
 */
public final class PinCollectionDynamicBannersOperationList$$InjectAdapter extends Binding<PinCollectionDynamicBannersOperationList> implements MembersInjector<PinCollectionDynamicBannersOperationList> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<SharedResourceUtils> _sharedResourceUtils;
  private Binding<OperationList> supertype;

  public PinCollectionDynamicBannersOperationList$$InjectAdapter() {
    // The provide key is null and the members key is set, so this binding can only inject into an
    // existing instance. The instance itself comes from its non-injected constructor.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList", false, PinCollectionDynamicBannersOperationList.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override 
  public void attach(Linker linker) {
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationFactory", PinCollectionDynamicBannersOperationList.class, getClass().getClassLoader());
    _sharedResourceUtils = (Binding<SharedResourceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils", PinCollectionDynamicBannersOperationList.class, getClass().getClassLoader());
    // The superclass is requested as a members binding with the last two flags false and true, so
    // OperationList is not required to have injectable members.
    supertype = (Binding<OperationList>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.OperationList", PinCollectionDynamicBannersOperationList.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information,
   * such as for cyclical graph detection.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings because all of them are field injections. No
    // constructor arguments exist, so getBindings stays empty.
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_sharedResourceUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any member fields annotated with this binding's key
   * and calls any annotated methods.
   * NOTE: The "supertype" member injection is performed by
   * this binding in order to enforce dependency ordering.
   */
  @Override 
  public void injectMembers(PinCollectionDynamicBannersOperationList object) {
    object._operationFactory = _operationFactory.get();
    object._sharedResourceUtils = _sharedResourceUtils.get();
    // Superclass members are injected after this class's fields, in the order Dagger enforces
    // through this binding.
    supertype.injectMembers(object);
  }

}
