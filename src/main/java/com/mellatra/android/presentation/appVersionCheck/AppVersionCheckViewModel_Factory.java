/*
 * Builds AppVersionCheckViewModel instances for Dagger. The two stored providers are resolved on
 * each get() call, and their results pass through newInstance to the view model constructor. The
 * constructor is private, so the factory is obtained only through the static create method.
 */
package com.mellatra.android.presentation.appVersionCheck;

import com.mellatra.android.data.appVersionCheck.AppVersionCheckRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AppVersionCheckViewModel_Factory implements Factory<AppVersionCheckViewModel> {
  private final Provider<AppVersionCheckRepository> appVersionCheckRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private AppVersionCheckViewModel_Factory(
      Provider<AppVersionCheckRepository> appVersionCheckRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.appVersionCheckRepositoryProvider = appVersionCheckRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AppVersionCheckViewModel get() {
    // Each call asks both providers afresh and returns a new view model. Whether the repository or
    // dispatcher object is shared between view models depends on how those providers are scoped.
    return newInstance(appVersionCheckRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static AppVersionCheckViewModel_Factory create(
      Provider<AppVersionCheckRepository> appVersionCheckRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AppVersionCheckViewModel_Factory(appVersionCheckRepositoryProvider, dispatcherProvider);
  }

  public static AppVersionCheckViewModel newInstance(
      AppVersionCheckRepository appVersionCheckRepository, CoroutineDispatcher dispatcher) {
    return new AppVersionCheckViewModel(appVersionCheckRepository, dispatcher);
  }
}
