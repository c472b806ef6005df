/*
 * Lets the Dagger object graph build AuthProgressDialogFactory: get() calls the no-argument
 * injected constructor and then returns, since there are no fields to fill and no dependencies to
 * attach.
 */
package br.com.normerio.revvipnoandroid3.auth;

import dagger.internal.Binding;

import javax.inject.Provider;

/** Singleton */
public final class AuthProgressDialogFactory$$InjectAdapter extends Binding<AuthProgressDialogFactory> implements Provider<AuthProgressDialogFactory> {

  public AuthProgressDialogFactory$$InjectAdapter() {
    // The true flag makes the binding singleton-scoped, so the graph hands out one shared factory.
    super("br.com.normerio.revvipnoandroid3.auth.AuthProgressDialogFactory", "members/br.com.normerio.revvipnoandroid3.auth.AuthProgressDialogFactory", true, AuthProgressDialogFactory.class);
  }


  @Override
  public AuthProgressDialogFactory get() {
    // Injected constructor.
    AuthProgressDialogFactory result = new AuthProgressDialogFactory();

    // No members method to inject.

    return result;
  }
}
