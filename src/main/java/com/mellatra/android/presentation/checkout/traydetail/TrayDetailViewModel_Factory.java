/*
 * Builds a TrayDetailViewModel from thirteen dependencies held as providers. create only stores
 * the providers. Each get call asks every provider for one value and hands them, in the
 * constructor's parameter order, to newInstance, which calls the view-model constructor.
 * newInstance can also be called directly with values the caller already holds, skipping the
 * providers entirely. The thirteen parameter types are all distinct, so if the constructor's order
 * changes, the call in newInstance fails to compile rather than silently passing a value to the
 * wrong parameter.
 */
package com.mellatra.android.presentation.checkout.traydetail;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.location.DeliveryEstimatesHandler;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.TrayValidationHandler;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TrayDetailViewModel_Factory implements Factory<TrayDetailViewModel> {
  /**
   * Each field keeps a provider, not a resolved object, so nothing is built until get runs. The
   * same get call can return a new or a shared object depending on how the binding behind the
   * provider is scoped.
   */
  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<AnalyticsCommerceHandler> commerceHandlerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<TrayValidationHandler> trayValidationHandlerProvider;

  private final Provider<DeliveryEstimatesHandler> deliveryEstimatesHandlerProvider;

  private final Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  /**
   * Only one dispatcher is passed to this view model. Which dispatcher it is depends entirely on
   * the binding that fills this provider.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private, so instances come only through create.
   */
  private TrayDetailViewModel_Factory(
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<DeliveryEstimatesHandler> deliveryEstimatesHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.commerceHandlerProvider = commerceHandlerProvider;
    this.analyticsProvider = analyticsProvider;
    this.trayValidationHandlerProvider = trayValidationHandlerProvider;
    this.deliveryEstimatesHandlerProvider = deliveryEstimatesHandlerProvider;
    this.utensilsValidationHandlerProvider = utensilsValidationHandlerProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Each provider's get is called exactly once per view model built, in the listed order. If any
   * of them throws, the exception propagates and no view model is created, and providers already
   * queried are not undone.
   */
  @Override
  public TrayDetailViewModel get() {
    return newInstance(accountPreferencesRepositoryProvider.get(), productMenuRepositoryProvider.get(), locationRepositoryProvider.get(), orderRepositoryProvider.get(), globalSettingsRepositoryProvider.get(), orderStatusTrackerProvider.get(), commerceHandlerProvider.get(), analyticsProvider.get(), trayValidationHandlerProvider.get(), deliveryEstimatesHandlerProvider.get(), utensilsValidationHandlerProvider.get(), authenticationHandlerProvider.get(), dispatcherProvider.get());
  }

  /**
   * Stores the thirteen providers without querying any of them. Building a costly dependency is
   * deferred until a view model is actually requested through get.
   */
  public static TrayDetailViewModel_Factory create(
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<DeliveryEstimatesHandler> deliveryEstimatesHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new TrayDetailViewModel_Factory(accountPreferencesRepositoryProvider, productMenuRepositoryProvider, locationRepositoryProvider, orderRepositoryProvider, globalSettingsRepositoryProvider, orderStatusTrackerProvider, commerceHandlerProvider, analyticsProvider, trayValidationHandlerProvider, deliveryEstimatesHandlerProvider, utensilsValidationHandlerProvider, authenticationHandlerProvider, dispatcherProvider);
  }

  /**
   * Direct construction path that does no checks of its own. A null argument reaches the
   * TrayDetailViewModel constructor unchanged, and whatever that constructor does with it decides
   * the outcome.
   */
  public static TrayDetailViewModel newInstance(
      AccountPreferencesRepository accountPreferencesRepository,
      ProductMenuRepository productMenuRepository, LocationRepository locationRepository,
      OrderRepository orderRepository, GlobalSettingsRepository globalSettingsRepository,
      OrderStatusTracker orderStatusTracker, AnalyticsCommerceHandler commerceHandler,
      Analytics analytics, TrayValidationHandler trayValidationHandler,
      DeliveryEstimatesHandler deliveryEstimatesHandler,
      UtensilsValidationHandler utensilsValidationHandler,
      AuthenticationHandler authenticationHandler, CoroutineDispatcher dispatcher) {
    return new TrayDetailViewModel(accountPreferencesRepository, productMenuRepository, locationRepository, orderRepository, globalSettingsRepository, orderStatusTracker, commerceHandler, analytics, trayValidationHandler, deliveryEstimatesHandler, utensilsValidationHandler, authenticationHandler, dispatcher);
  }
}
