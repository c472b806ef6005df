/*
 * Holds only a statically injected signal factory and declares no other members.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import javax.inject.Inject;

public class CardMatrix
{
    @Inject static SignalFactory _signalFactory;
}
