/*
 * Builds SessionHandler objects by taking an AuthenticationRepository from its provider and
 * handing it to the constructor; every get() call creates a new handler, since the factory keeps
 * no instance.
 */
package com.mellatra.android.data.common;

import com.mellatra.android.data.authentication.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SessionHandler_Factory implements Factory<SessionHandler> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private SessionHandler_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public SessionHandler get() {
    return newInstance(authenticationRepositoryProvider.get());
  }

  public static SessionHandler_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new SessionHandler_Factory(authenticationRepositoryProvider);
  }

  /**
   * Static entry point that bypasses the provider, so callers that already hold a repository can
   * construct the handler directly.
   */
  public static SessionHandler newInstance(AuthenticationRepository authenticationRepository) {
    return new SessionHandler(authenticationRepository);
  }
}
