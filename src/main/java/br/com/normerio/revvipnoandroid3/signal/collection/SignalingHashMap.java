/*
 * A HashMap that only holds a statically injected SignalFactory and changes no behaviour.
 */
package br.com.normerio.revvipnoandroid3.signal.collection;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import java.util.HashMap;

import javax.inject.Inject;

public class SignalingHashMap<K, V> extends HashMap<K, V>
{
    @Inject static SignalFactory _signalFactory;
}
