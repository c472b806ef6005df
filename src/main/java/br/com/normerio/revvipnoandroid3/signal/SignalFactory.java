/*
 * Creates signals whose handlers live in a LinkedHashMap keyed by handler, so a repeated add keeps
 * one entry in first-added order. add, addOnce and remove lock the signal. dispatch copies the
 * handlers and drops the one-time ones under the lock, then calls the copy outside it.
 */
package br.com.normerio.revvipnoandroid3.signal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory
{
    @Inject
    public SignalFactory()
    {
    }

    public <T> SignalImpl<T> createSignal()
    {
        return new SignalImpl<>();
    }

    /**
     * Dispatches on the caller's thread, to the handlers held when the dispatch begins.
     */
    public static class SignalImpl<T> implements Signal<T>
    {
        /**
         * Each handler, and whether it is to be called once only.
         */
        private final Map<Handler<T>, Boolean> _handlers = new LinkedHashMap<>();

        @Override
        public synchronized void add(Handler<T> handler)
        {
            // put overwrites the flag, so add after addOnce makes the handler permanent.
            _handlers.put(handler, Boolean.FALSE);
        }

        @Override
        public synchronized void addOnce(Handler<T> handler)
        {
            // addOnce never downgrades a handler that is already held, so a permanent handler
            // stays permanent.
            if (!_handlers.containsKey(handler))
            {
                _handlers.put(handler, Boolean.TRUE);
            }
        }

        @Override
        public synchronized void remove(Handler<T> handler)
        {
            _handlers.remove(handler);
        }

        public void dispatch(T data)
        {
            List<Handler<T>> handlers;
            synchronized (this)
            {
                // Calling a copy outside the lock lets handlers add or remove during dispatch. A
                // handler removed mid-dispatch still gets this call.
                handlers = new ArrayList<>(_handlers.keySet());
                // One-time handlers are dropped before any call, so a nested dispatch cannot reach
                // them again.
                _handlers.values().removeIf(Boolean.TRUE::equals);
            }
            for (Handler<T> handler : handlers)
            {
                handler.onDispatch(data);
            }
        }
    }
}
