/*
 * Dagger binding that both creates InAppBrowserFragment instances and fills their four injected
 * fields. attach resolves each dependency by key through the Linker and must run before get or
 * injectMembers, because the binding fields start null. getDependencies reports the four bindings
 * as member-injection dependencies. injectMembers copies the current value of each binding into
 * the matching fragment field.
 */
package br.com.normerio.revvipnoandroid3.webview;

import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revvipnoandroid3.web.WebViewUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for  members. Note that this
 * implements {@link MembersInjector} directly which is more efficient, but
 * prevents the member objects from being injected in any other order.  Prefer
 * implementing {@link dagger.MembersInjector} to delegating in most cases.
 */
public final class InAppBrowserFragment$$InjectAdapter extends Binding<InAppBrowserFragment> implements MembersInjector<InAppBrowserFragment>, Provider<InAppBrowserFragment> {
  private Binding<WebViewUtils> _webViewUtils;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<WebViewClientFactory> _webViewClientFactory;
  private Binding<ChromeCustomization> _chromeCustomization;

  public InAppBrowserFragment$$InjectAdapter() {
    // The first key lets the binding provide new instances and the second covers members
    // injection. false marks it as not a singleton, so each get builds a new fragment.
    super("br.com.normerio.revvipnoandroid3.webview.InAppBrowserFragment", "members/br.com.normerio.revvipnoandroid3.webview.InAppBrowserFragment", false, InAppBrowserFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names; the requesting class and this adapter's class loader
    // are passed along with each request.
    _webViewUtils = (Binding<WebViewUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.web.WebViewUtils", InAppBrowserFragment.class, getClass().getClassLoader());
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler", InAppBrowserFragment.class, getClass().getClassLoader());
    _webViewClientFactory = (Binding<WebViewClientFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.webview.WebViewClientFactory", InAppBrowserFragment.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", InAppBrowserFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into injectMembersBindings and none into getBindings, as the fragment is built
    // with no constructor arguments.
    injectMembersBindings.add(_webViewUtils);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_webViewClientFactory);
    injectMembersBindings.add(_chromeCustomization);
  }

  @Override
  public InAppBrowserFragment get() {
    // Built with the no-argument constructor, and its fields are injected before it is returned.
    InAppBrowserFragment result = new InAppBrowserFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InAppBrowserFragment object) {
    object._webViewUtils = _webViewUtils.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._webViewClientFactory = _webViewClientFactory.get();
    object._chromeCustomization = _chromeCustomization.get();
  }
}
