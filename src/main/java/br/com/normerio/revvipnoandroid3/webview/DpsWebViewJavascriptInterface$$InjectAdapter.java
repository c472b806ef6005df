package br.com.normerio.revvipnoandroid3.webview;

import br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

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
public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface> implements MembersInjector<DpsWebViewJavascriptInterface> {
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<ThreadUtils> _threadUtils;

  public DpsWebViewJavascriptInterface$$InjectAdapter() {
    // A null provide key means this binding only injects fields into an instance that already
    // exists. It never creates one. false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names, so moving or renaming either type requires updating
    // these strings.
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field dependencies, not constructor arguments.
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(DpsWebViewJavascriptInterface object) {
    // Assigns the fields directly, so they must stay non-private and in this package.
    object._externalIntentHandler = _externalIntentHandler.get();
    object._threadUtils = _threadUtils.get();
  }
}
