/*
 * Constructs the singleton AuthenticationModel for the Dagger graph in two steps. get() first
 * calls the injected constructor with the SignalFactory and AuthenticationProvider bindings, then
 * injectMembers fills the five @Inject fields. attach() must have resolved all seven bindings
 * beforehand, and getDependencies reports the two constructor bindings and the five field bindings
 * in separate sets that match these two steps.
 */
package br.com.normerio.revvipnoandroid3.auth;

import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Singleton */
public final class AuthenticationModel$$InjectAdapter extends Binding<AuthenticationModel> implements MembersInjector<AuthenticationModel>, Provider<AuthenticationModel> {
  /**
   * Each field holds the linked binding for one dependency; all of them stay null until attach()
   * runs.
   */
  private Binding<OperationFactory> operationFactoryBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<PinManager> pinManagerBinding;
  private Binding<DatabaseUtils> databaseUtilsBinding;
  private Binding<SettingsService> settingsServiceBinding;
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<AuthenticationProvider> authenticationProviderBinding;

  public AuthenticationModel$$InjectAdapter() {
    // The true flag makes the model singleton-scoped, so every consumer of AuthenticationModel
    // shares one instance and one change signal.
    super("br.com.normerio.revvipnoandroid3.auth.AuthenticationModel", "members/br.com.normerio.revvipnoandroid3.auth.AuthenticationModel", true, AuthenticationModel.class);
  }

  @Override
  public void attach(Linker linker) {
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.signal.SignalFactory", AuthenticationModel.class, getClass().getClassLoader());
    authenticationProviderBinding = (Binding<AuthenticationProvider>) linker.requestBinding("br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider", AuthenticationModel.class, getClass().getClassLoader());
    operationFactoryBinding = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationFactory", AuthenticationModel.class, getClass().getClassLoader());
    executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", AuthenticationModel.class, getClass().getClassLoader());
    pinManagerBinding = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager", AuthenticationModel.class, getClass().getClassLoader());
    databaseUtilsBinding = (Binding<DatabaseUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DatabaseUtils", AuthenticationModel.class, getClass().getClassLoader());
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", AuthenticationModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go into getBindings and field dependencies into injectMembersBindings;
    // an entry in the wrong set would misreport what get() needs versus what injectMembers needs.
    getBindings.add(signalFactoryBinding);
    getBindings.add(authenticationProviderBinding);
    injectMembersBindings.add(operationFactoryBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(pinManagerBinding);
    injectMembersBindings.add(databaseUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
  }

  @Override
  public AuthenticationModel get() {
    // Injected constructor.
    AuthenticationModel result = new AuthenticationModel(signalFactoryBinding.get(), authenticationProviderBinding.get());
    // Fields are set only after the constructor returns, so the model's constructor, which
    // registers its provider listener, cannot use _settingsService, _pinManager or any other
    // injected field.
    injectMembers(result);
    return result;
  }

  /**
   * Can also be called on its own to fill the fields of an already built model; each field
   * receives whatever its binding's get() returns.
   */
  @Override
  public void injectMembers(AuthenticationModel object) {
    // Injected members.
    object._operationFactory = operationFactoryBinding.get();
    object._executor = executorBinding.get();
    object._pinManager = pinManagerBinding.get();
    object._databaseUtils = databaseUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
  }
}
