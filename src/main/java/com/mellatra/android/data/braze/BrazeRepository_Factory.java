/*
 * Builds BrazeRepository objects for the dependency graph by taking a BrazeApi and a
 * CoroutineDispatcher from two providers and passing them to the constructor. The factory caches
 * nothing, so each get() call builds a new repository.
 */
package com.mellatra.android.data.braze;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BrazeRepository_Factory implements Factory<BrazeRepository> {
  private final Provider<BrazeApi> brazeApiProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private BrazeRepository_Factory(Provider<BrazeApi> brazeApiProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.brazeApiProvider = brazeApiProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BrazeRepository get() {
    // Providers are resolved in argument order, API first and then dispatcher; if either throws,
    // no repository is constructed.
    return newInstance(brazeApiProvider.get(), dispatcherProvider.get());
  }

  public static BrazeRepository_Factory create(Provider<BrazeApi> brazeApiProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BrazeRepository_Factory(brazeApiProvider, dispatcherProvider);
  }

  public static BrazeRepository newInstance(BrazeApi brazeApi, CoroutineDispatcher dispatcher) {
    return new BrazeRepository(brazeApi, dispatcher);
  }
}
