/*
 * Supplies AccountPreferencesRepository objects that need an Android Context and a
 * CoroutineDispatcher. create records both providers. Each get resolves the context and then the
 * dispatcher and passes them to newInstance, so every call yields a new repository built from
 * whatever those providers return at that moment.
 */
package com.mellatra.android.data.authentication;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AccountPreferencesRepository_Factory implements Factory<AccountPreferencesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private AccountPreferencesRepository_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AccountPreferencesRepository get() {
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static AccountPreferencesRepository_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AccountPreferencesRepository_Factory(contextProvider, dispatcherProvider);
  }

  /**
   * Works without any provider: given a Context and a dispatcher directly, it only calls the
   * constructor.
   */
  public static AccountPreferencesRepository newInstance(Context context,
      CoroutineDispatcher dispatcher) {
    return new AccountPreferencesRepository(context, dispatcher);
  }
}
