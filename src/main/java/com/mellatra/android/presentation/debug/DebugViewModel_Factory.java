/*
 * Dagger factory that assembles a DebugViewModel from six dependencies: an order status tracker,
 * the account preferences, product menu and global settings repositories, and a main and an IO
 * coroutine dispatcher. Each provider is held unresolved and queried only when get is called, so
 * every get yields a new view model built from whatever instances the providers supply at that
 * moment. The static newInstance lets callers that already hold all six values build the view
 * model without any providers.
 */
package com.mellatra.android.presentation.debug;

import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DebugViewModel_Factory implements Factory<DebugViewModel> {
  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  /**
   * The two dispatchers share a type and are told apart only by position, so swapping these
   * providers would swap main-thread and IO work in the view model.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DebugViewModel_Factory(Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DebugViewModel get() {
    // Argument order must match the newInstance parameters exactly, because both dispatchers are
    // CoroutineDispatcher and a mix-up would still compile.
    return newInstance(orderStatusTrackerProvider.get(), accountPreferencesRepositoryProvider.get(), productMenuRepositoryProvider.get(), globalSettingsRepositoryProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Only way to obtain the factory, since the constructor is private; providers are supplied here
   * once and reused by every get.
   */
  public static DebugViewModel_Factory create(
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DebugViewModel_Factory(orderStatusTrackerProvider, accountPreferencesRepositoryProvider, productMenuRepositoryProvider, globalSettingsRepositoryProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  public static DebugViewModel newInstance(OrderStatusTracker orderStatusTracker,
      AccountPreferencesRepository accountPreferencesRepository,
      ProductMenuRepository productMenuRepository,
      GlobalSettingsRepository globalSettingsRepository, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher ioDispatcher) {
    return new DebugViewModel(orderStatusTracker, accountPreferencesRepository, productMenuRepository, globalSettingsRepository, mainDispatcher, ioDispatcher);
  }
}
