package br.com.normerio.revvipnoandroid3.signal.collection;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import javax.inject.Inject;

public class SignalingArrayList<E>
{
    @Inject static SignalFactory _signalFactory;
}
