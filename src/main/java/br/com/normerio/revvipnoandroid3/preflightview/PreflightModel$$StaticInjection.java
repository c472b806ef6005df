/*
 * Fills PreflightModel's static _signalFactory field. attach looks up the SignalFactory binding
 * and inject stores its value. Both must run before any PreflightModel is constructed, because its
 * constructor uses this factory.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class PreflightModel$$StaticInjection extends StaticInjection {
    private Binding<SignalFactory> _signalFactory;

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.signal.SignalFactory", PreflightModel.class, getClass().getClassLoader());
    }

    @Override
    public void inject() {
        PreflightModel._signalFactory = _signalFactory.get();
    }

}
