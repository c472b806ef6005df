/*
 * Operation that logs out through the injected authentication provider; its no-argument
 * constructor lets the object graph build and inject it directly.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignOutOperation extends Operation<Void> {
    @Inject AuthenticationProvider _authenticationProvider;

    protected SignOutOperation() {
        super(true);
    }

    @Override
    protected void doWork() throws Throwable {
        _authenticationProvider.logout();
    }
}
