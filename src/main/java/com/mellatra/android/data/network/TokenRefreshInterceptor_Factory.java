/*
 * Builds TokenRefreshInterceptor objects from the same three kinds of dependency that
 * TokenAuthenticator takes: account preferences, a coroutine dispatcher and a Context. The
 * providers handed to create() stay unresolved until get(), which fetches each one and forwards
 * them through newInstance() to the constructor.
 */
package com.mellatra.android.data.network;

import android.content.Context;

import com.mellatra.android.data.authentication.AccountPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TokenRefreshInterceptor_Factory implements Factory<TokenRefreshInterceptor> {
  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Context> contextProvider;

  private TokenRefreshInterceptor_Factory(
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Context> contextProvider) {
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenRefreshInterceptor get() {
    // Every call produces a separate interceptor; fetching runs left to right, so a repository
    // provider that throws stops the dispatcher and Context providers from being asked.
    return newInstance(accountPreferencesRepositoryProvider.get(), dispatcherProvider.get(), contextProvider.get());
  }

  public static TokenRefreshInterceptor_Factory create(
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Context> contextProvider) {
    return new TokenRefreshInterceptor_Factory(accountPreferencesRepositoryProvider, dispatcherProvider, contextProvider);
  }

  public static TokenRefreshInterceptor newInstance(
      AccountPreferencesRepository accountPreferencesRepository,
      CoroutineDispatcher dispatcher, Context context) {
    // Lets callers that hold the three objects build an interceptor without going through any
    // provider.
    return new TokenRefreshInterceptor(accountPreferencesRepository, dispatcher, context);
  }
}
