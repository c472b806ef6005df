/*
 * Sets PreflightPublication's static SignalFactory from the graph. inject must run after attach
 * and before any publication's init, which calls createSignal on that field.
 */
package br.com.normerio.revvipnoandroid3.model.preflight;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class PreflightPublication$$StaticInjection extends StaticInjection {
  private Binding<SignalFactory> _signalFactory;

  @Override
  public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.signal.SignalFactory", PreflightPublication.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    PreflightPublication._signalFactory = _signalFactory.get();
  }
}
