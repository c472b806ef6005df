/*
 * Creates AuthenticationHandlers for fragments and fills their injected fields from the
 * application object graph before returning them.
 */
package br.com.normerio.revvipnoandroid3.auth;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticationHandlerFactory {

    @Inject ObjectGraph _applicationGraph;

    @Inject
    public AuthenticationHandlerFactory(){

    }

    public AuthenticationHandler createAuthenticationHandler(NativeAuthenticationFragment authFragment){
        AuthenticationHandler handler = new AuthenticationHandler(authFragment);
        // Needed because the handler is built with new, outside the graph.
        _applicationGraph.inject(handler);
        return handler;
    }

}
