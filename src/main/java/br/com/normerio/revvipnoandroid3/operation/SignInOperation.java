/*
 * Operation that signs in by passing the stored username and password to the injected
 * authentication provider, and marks itself cancelable.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;

import javax.inject.Inject;

public class SignInOperation extends Operation<Void> {
    /**
     * Filled by members injection after construction; doWork needs it set before it runs.
     */
    @Inject AuthenticationProvider _authenticationProvider;

    private final String _username;
    private final String _password;

    protected SignInOperation(String username, String password) {
        super(true);
        _username = username;
        _password = password;
        _isCancelable = true;
    }

    @Override
    protected void doWork() throws Throwable {
        _authenticationProvider.authenticate(_username, _password, null);
    }
}
