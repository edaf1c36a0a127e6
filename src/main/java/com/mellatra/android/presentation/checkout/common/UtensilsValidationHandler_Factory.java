/*
 * Builds UtensilsValidationHandler instances for Dagger from five dependencies: global settings,
 * product menu, orders, analytics and a coroutine dispatcher. create stores the five providers
 * without calling them. Each later get call asks every provider for a value and hands the results
 * to newInstance, which runs the constructor, so each get yields a new handler.
 */
package com.mellatra.android.presentation.checkout.common;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UtensilsValidationHandler_Factory implements Factory<UtensilsValidationHandler> {
  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Typed as a plain CoroutineDispatcher; the IO meaning comes only from the binding that supplies
   * this provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Private, so instances come only through create.
   */
  private UtensilsValidationHandler_Factory(
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public UtensilsValidationHandler get() {
    // Providers are asked left to right in constructor order; if one throws, the later ones are
    // never called and no handler is built.
    return newInstance(globalSettingsRepositoryProvider.get(), productMenuRepositoryProvider.get(), orderRepositoryProvider.get(), analyticsProvider.get(), ioDispatcherProvider.get());
  }

  public static UtensilsValidationHandler_Factory create(
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new UtensilsValidationHandler_Factory(globalSettingsRepositoryProvider, productMenuRepositoryProvider, orderRepositoryProvider, analyticsProvider, ioDispatcherProvider);
  }

  /**
   * Lets callers build a handler from ready values without providers; the arguments are positional
   * and must follow the constructor's order.
   */
  public static UtensilsValidationHandler newInstance(
      GlobalSettingsRepository globalSettingsRepository,
      ProductMenuRepository productMenuRepository, OrderRepository orderRepository,
      Analytics analytics, CoroutineDispatcher ioDispatcher) {
    return new UtensilsValidationHandler(globalSettingsRepository, productMenuRepository, orderRepository, analytics, ioDispatcher);
  }
}
