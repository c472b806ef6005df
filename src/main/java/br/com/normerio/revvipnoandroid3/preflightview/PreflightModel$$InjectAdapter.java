/*
 * Supplies PreflightModel instances to the Dagger object graph and fills their seven injected
 * fields. The linker first calls attach, which looks up one binding per dependency by its key
 * string. getDependencies then reports those bindings so the graph can link them before use. get
 * builds a new model and passes it to injectMembers, which copies one value from each binding into
 * the matching field. attach must have run before get or injectMembers, because the binding fields
 * stay null until then.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.utils.AmasParser;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PreflightModel$$InjectAdapter extends Binding<PreflightModel> implements MembersInjector<PreflightModel>, Provider<PreflightModel> {
    private Binding<BackgroundExecutor> _executor;
    private Binding<HttpUtils> _httpUtils;
    private Binding<AmasParser> _amasParser;
    private Binding<SettingsService> _settingsService;
    private Binding<EntityFactory> _entityFactory;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<PreferencesService> _preferencesService;

    public PreflightModel$$InjectAdapter() {
        // The first key is the one this binding provides and the second is its members-injection
        // key. The true flag marks the binding as a singleton, in line with the @Singleton on
        // PreflightModel.
        super("br.com.normerio.revvipnoandroid3.preflightview.PreflightModel", "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightModel", true, PreflightModel.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each dependency is requested by its fully qualified class name, and PreflightModel.class
        // is named as the class that requires it. The result is cast back to a typed binding,
        // which is why unchecked warnings are suppressed.
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", PreflightModel.class, getClass().getClassLoader());
        _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.HttpUtils", PreflightModel.class, getClass().getClassLoader());
        _amasParser = (Binding<AmasParser>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.AmasParser", PreflightModel.class, getClass().getClassLoader());
        _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", PreflightModel.class, getClass().getClassLoader());
        _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.model.factory.EntityFactory", PreflightModel.class, getClass().getClassLoader());
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.persistence.PersistenceManager", PreflightModel.class, getClass().getClassLoader());
        _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.PreferencesService", PreflightModel.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All seven bindings go into the members-injection set and none go into the get set.
        // PreflightModel is built with a no-argument constructor and receives every dependency
        // through fields.
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_httpUtils);
        injectMembersBindings.add(_amasParser);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_entityFactory);
        injectMembersBindings.add(_persistenceManager);
        injectMembersBindings.add(_preferencesService);
    }

    @Override
    public PreflightModel get() {
        // The model is created with its no-argument constructor, and its fields are then filled by
        // injectMembers.
        PreflightModel result = new PreflightModel();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PreflightModel object) {
        // These writes compile only because PreflightModel declares these fields without an access
        // modifier, and this class sits in the same package.
        object._executor = _executor.get();
        object._httpUtils = _httpUtils.get();
        object._amasParser = _amasParser.get();
        object._settingsService = _settingsService.get();
        object._entityFactory = _entityFactory.get();
        object._persistenceManager = _persistenceManager.get();
        object._preferencesService = _preferencesService.get();
    }

}
