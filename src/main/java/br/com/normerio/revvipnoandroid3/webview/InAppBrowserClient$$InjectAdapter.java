package br.com.normerio.revvipnoandroid3.webview;

import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for  members. Note that this
 * implements {@link MembersInjector} directly which is more efficient, but
 * prevents the member objects from being injected in any other order.  Prefer
 * implementing {@link dagger.MembersInjector} to delegating in most cases.
 */
public final class InAppBrowserClient$$InjectAdapter extends Binding<InAppBrowserClient> implements MembersInjector<InAppBrowserClient> {
  private Binding<NetworkUtils> _networkUtils;
  private Binding<SharedResourceUtils> _sharedResourceUtils;

  public InAppBrowserClient$$InjectAdapter() {
    // A null provide key makes this binding members-only. The constructor requests injection
    // itself.
    super(null, "members/br.com.normerio.revvipnoandroid3.webview.InAppBrowserClient", false, InAppBrowserClient.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys must match the fully qualified type names, so moving either type requires updating
    // these strings.
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.NetworkUtils", InAppBrowserClient.class, getClass().getClassLoader());
    _sharedResourceUtils = (Binding<SharedResourceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils", InAppBrowserClient.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies, not constructor arguments.
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_sharedResourceUtils);
  }

  @Override
  public void injectMembers(InAppBrowserClient object) {
    // Writes the fields directly, so they must stay non-private and in this package.
    object._networkUtils = _networkUtils.get();
    object._sharedResourceUtils = _sharedResourceUtils.get();
  }
}
