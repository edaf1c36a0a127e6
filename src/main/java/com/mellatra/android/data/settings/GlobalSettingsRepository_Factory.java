/*
 * Supplies GlobalSettingsRepository objects through Dagger's Factory interface. create captures
 * four providers and holds them in final fields: the coroutine dispatcher, the settings data
 * store, account preferences and the settings API. get then resolves each one and passes the
 * values to newInstance, which calls the repository constructor. newInstance can also be called
 * directly with ready-made dependencies, bypassing the providers.
 */
package com.mellatra.android.data.settings;

import com.mellatra.android.data.authentication.AccountPreferencesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GlobalSettingsRepository_Factory implements Factory<GlobalSettingsRepository> {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<GlobalSettingsDataStore> dataStoreProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<GlobalSettingsApi> globalSettingsApiProvider;

  private GlobalSettingsRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GlobalSettingsDataStore> dataStoreProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<GlobalSettingsApi> globalSettingsApiProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.globalSettingsApiProvider = globalSettingsApiProvider;
  }

  @Override
  public GlobalSettingsRepository get() {
    // The providers are queried in constructor-argument order on every get, so each call yields a
    // new repository. Whether its dependencies are shared between calls depends on how the
    // providers were bound.
    return newInstance(dispatcherProvider.get(), dataStoreProvider.get(), accountPreferencesRepositoryProvider.get(), globalSettingsApiProvider.get());
  }

  public static GlobalSettingsRepository_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GlobalSettingsDataStore> dataStoreProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<GlobalSettingsApi> globalSettingsApiProvider) {
    return new GlobalSettingsRepository_Factory(dispatcherProvider, dataStoreProvider, accountPreferencesRepositoryProvider, globalSettingsApiProvider);
  }

  /**
   * Argument order must match the GlobalSettingsRepository constructor exactly: dispatcher, data
   * store, account preferences repository, then API.
   */
  public static GlobalSettingsRepository newInstance(CoroutineDispatcher dispatcher,
      GlobalSettingsDataStore dataStore, AccountPreferencesRepository accountPreferencesRepository,
      GlobalSettingsApi globalSettingsApi) {
    return new GlobalSettingsRepository(dispatcher, dataStore, accountPreferencesRepository, globalSettingsApi);
  }
}
