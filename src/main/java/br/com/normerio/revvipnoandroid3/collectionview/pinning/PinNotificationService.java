package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import javax.inject.Inject;

public class PinNotificationService
{
    @Inject static SignalFactory _signalFactory;
}
