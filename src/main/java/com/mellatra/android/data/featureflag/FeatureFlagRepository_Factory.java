/*
 * Constructs a FeatureFlagRepository from a CoroutineDispatcher and a FeatureFlagDatastore, each
 * obtained through a Dagger Provider. create() captures both providers through the private
 * constructor, and get() resolves them dispatcher first before handing them to newInstance.
 */
package com.mellatra.android.data.featureflag;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FeatureFlagRepository_Factory implements Factory<FeatureFlagRepository> {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<FeatureFlagDatastore> datastoreProvider;

  /**
   * Private, so create() is the one way to obtain the factory; both providers are stored
   * unchanged, and because the fields are final they are never replaced.
   */
  private FeatureFlagRepository_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<FeatureFlagDatastore> datastoreProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.datastoreProvider = datastoreProvider;
  }

  @Override
  public FeatureFlagRepository get() {
    return newInstance(coroutineDispatcherProvider.get(), datastoreProvider.get());
  }

  public static FeatureFlagRepository_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<FeatureFlagDatastore> datastoreProvider) {
    return new FeatureFlagRepository_Factory(coroutineDispatcherProvider, datastoreProvider);
  }

  public static FeatureFlagRepository newInstance(CoroutineDispatcher coroutineDispatcher,
      FeatureFlagDatastore datastore) {
    return new FeatureFlagRepository(coroutineDispatcher, datastore);
  }
}
