package br.com.normerio.revvipnoandroid3.utils.concurrent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs network calls on threads of their own, apart from the other background work.
 */
@Singleton
public class NetworkExecutor extends BackgroundExecutor
{
    @Inject
    public NetworkExecutor()
    {
        super("Network");
    }
}
