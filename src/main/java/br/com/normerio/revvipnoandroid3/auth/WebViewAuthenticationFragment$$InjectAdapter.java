/*
 * Provides WebViewAuthenticationFragment to the Dagger object graph and fills its eight injected
 * fields. attach asks the Linker for one binding per dependency, and getDependencies reports those
 * bindings so the graph can link them. injectMembers then copies each binding's value into the
 * matching package-private field of the fragment. get builds a new fragment and injects it the
 * same way. attach must run before getDependencies, get or injectMembers, because the binding
 * fields stay null until it does.
 */
package br.com.normerio.revvipnoandroid3.auth;

import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.web.WebViewUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class WebViewAuthenticationFragment$$InjectAdapter extends Binding<WebViewAuthenticationFragment>
		implements MembersInjector<WebViewAuthenticationFragment>, Provider<WebViewAuthenticationFragment> {
	private Binding<EntitlementService> _entitlementService;
	private Binding<DeviceUtils> _deviceUtils;
	private Binding<AnalyticsTracker> _analyticsTracker;
	private Binding<WebViewUtils> _webViewUtils;
	private Binding<BackgroundExecutor> _executor;
	private Binding<HttpUtils> _httpUtils;
	private Binding<ChromeCustomization> _chromeCustomization;
	private Binding<FontUtils> _fontUtils;

	public WebViewAuthenticationFragment$$InjectAdapter() {
		// The first key is the plain class name, used when the fragment itself is requested. The
		// second key, prefixed "members/", is used when only field injection is requested. The
		// false flag marks the binding as not a singleton, so each get call builds a new fragment.
		super("br.com.normerio.revvipnoandroid3.auth.WebViewAuthenticationFragment", "members/br.com.normerio.revvipnoandroid3.auth.WebViewAuthenticationFragment", false, WebViewAuthenticationFragment.class);
	}

	@Override
    public void attach(Linker linker) {
		// Each dependency is looked up by its fully qualified class name. The fragment class is
		// passed as the party that requires it, and this adapter's class loader is used for the
		// lookup.
		_entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementService", WebViewAuthenticationFragment.class, getClass().getClassLoader());
		_deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", WebViewAuthenticationFragment.class, getClass().getClassLoader());
		_analyticsTracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker", WebViewAuthenticationFragment.class, getClass().getClassLoader());
		_webViewUtils = (Binding<WebViewUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.web.WebViewUtils", WebViewAuthenticationFragment.class, getClass().getClassLoader());
		_executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", WebViewAuthenticationFragment.class, getClass().getClassLoader());
		_httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.HttpUtils", WebViewAuthenticationFragment.class, getClass().getClassLoader());
		_chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", WebViewAuthenticationFragment.class, getClass().getClassLoader());
		_fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FontUtils", WebViewAuthenticationFragment.class, getClass().getClassLoader());
	}

	@Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every binding goes into injectMembersBindings and getBindings stays empty. The fragment
		// is built with its no-argument constructor, so its dependencies are needed only for field
		// injection.
		injectMembersBindings.add(_entitlementService);
		injectMembersBindings.add(_deviceUtils);
		injectMembersBindings.add(_analyticsTracker);
		injectMembersBindings.add(_webViewUtils);
		injectMembersBindings.add(_executor);
		injectMembersBindings.add(_httpUtils);
		injectMembersBindings.add(_chromeCustomization);
		injectMembersBindings.add(_fontUtils);
	}

	@Override
    public WebViewAuthenticationFragment get() {
		// The instance comes from the plain constructor and is only complete once injectMembers
		// has filled its fields.
		WebViewAuthenticationFragment result = new WebViewAuthenticationFragment();
		injectMembers(result);
		return result;
	}

	@Override
    public void injectMembers(WebViewAuthenticationFragment object) {
		// Each get call reads the value the linked binding currently supplies. A field's binding
		// must have been attached first, or this line throws a NullPointerException.
		object._entitlementService = _entitlementService.get();
		object._deviceUtils = _deviceUtils.get();
		object._analyticsTracker = _analyticsTracker.get();
		object._webViewUtils = _webViewUtils.get();
		object._executor = _executor.get();
		object._httpUtils = _httpUtils.get();
		object._chromeCustomization = _chromeCustomization.get();
		object._fontUtils = _fontUtils.get();
	}

}
