/*
 * Builds TokenAuthenticator objects from an account-preferences repository, a coroutine dispatcher
 * and an Android Context. create() stores the three providers, and get() resolves them and
 * forwards them through newInstance() to the constructor, producing a new authenticator on each
 * call.
 */
package com.mellatra.android.data.network;

import android.content.Context;

import com.mellatra.android.data.authentication.AccountPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Context> contextProvider;

  private TokenAuthenticator_Factory(
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Context> contextProvider) {
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // Providers are resolved left to right and again on every call, so providers that return
    // different Context or dispatcher objects yield authenticators holding different ones.
    return newInstance(accountPreferencesRepositoryProvider.get(), dispatcherProvider.get(), contextProvider.get());
  }

  public static TokenAuthenticator_Factory create(
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Context> contextProvider) {
    return new TokenAuthenticator_Factory(accountPreferencesRepositoryProvider, dispatcherProvider, contextProvider);
  }

  public static TokenAuthenticator newInstance(
      AccountPreferencesRepository accountPreferencesRepository,
      CoroutineDispatcher dispatcher, Context context) {
    // Direct path for callers that already hold the three objects; no provider is consulted.
    return new TokenAuthenticator(accountPreferencesRepository, dispatcher, context);
  }
}
