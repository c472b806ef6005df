package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of dependencies
 * and a {@code MembersInjector} of injectable members
 * for {@link PinCollectionOperationList}.
 *
 * <p>This file was <strong>generated</strong> by Dagger, a dependency injector.
 * Modifications to this file will be lost.
 */
public final class PinCollectionOperationList$$InjectAdapter extends Binding<PinCollectionOperationList> implements MembersInjector<PinCollectionOperationList> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<PinUtils> _pinUtils;
  private Binding<PinManager> _pinManager;
  private Binding<DatabaseUtils> _databaseUtils;
  private Binding<OperationList> supertype;

  public PinCollectionOperationList$$InjectAdapter() {
    // The members-only key with a null provide key means instances are built by their own
    // constructor and only have their fields filled here.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList", false, PinCollectionOperationList.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override 
  public void attach(Linker linker) {
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationFactory", PinCollectionOperationList.class, getClass().getClassLoader());
    _pinUtils = (Binding<PinUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.pinning.PinUtils", PinCollectionOperationList.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager", PinCollectionOperationList.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DatabaseUtils", PinCollectionOperationList.class, getClass().getClassLoader());
    // The superclass is requested as a members binding with the last two flags false and true, so
    // OperationList is not required to have injectable members.
    supertype = (Binding<OperationList>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.OperationList", PinCollectionOperationList.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information,
   * such as for cyclical graph detection.
   */
  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four dependencies are field injections, so they go into injectMembersBindings and
    // getBindings stays untouched.
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_pinUtils);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_databaseUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any member fields annotated with this binding's key
   * and calls any annotated methods.
   * NOTE: The "supertype" member injection is performed by
   * this binding in order to enforce dependency ordering.
   */
  @Override 
  public void injectMembers(PinCollectionOperationList object) {
    object._operationFactory = _operationFactory.get();
    object._pinUtils = _pinUtils.get();
    object._pinManager = _pinManager.get();
    object._databaseUtils = _databaseUtils.get();
    // Superclass members are injected last, after this class's four fields.
    supertype.injectMembers(object);
  }

}
