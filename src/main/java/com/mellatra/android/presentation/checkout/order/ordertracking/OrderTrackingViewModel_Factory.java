/*
 * Builds OrderTrackingViewModel instances from eleven providers that create stores once. Each get
 * call asks every provider for a value in field order and passes the values to newInstance.
 * newInstance calls the view model constructor with the arguments in that same order. The factory
 * holds no state besides the providers, so one factory can produce many view models.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking;

import android.app.Application;

import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.refund.RefundRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.presentation.support.RefundEligibilityHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderTrackingViewModel_Factory implements Factory<OrderTrackingViewModel> {
  // The constructor only stores the providers and calls none of them, so no dependency is obtained
  // until get runs.
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<RefundRepository> refundRepositoryProvider;

  private final Provider<RefundEligibilityHandler> refundEligibilityHandlerProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<AnalyticsCommerceHandler> commerceHandlerProvider;

  private final Provider<Application> applicationProvider;

  // The constructor is private, so instances come only through create. Each provider is stored in
  // the field of its own type.
  private OrderTrackingViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<RefundRepository> refundRepositoryProvider,
      Provider<RefundEligibilityHandler> refundEligibilityHandlerProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<Application> applicationProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.refundRepositoryProvider = refundRepositoryProvider;
    this.refundEligibilityHandlerProvider = refundEligibilityHandlerProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.commerceHandlerProvider = commerceHandlerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OrderTrackingViewModel get() {
    // Calls get on all eleven providers, left to right, on every call to this method. If any
    // provider throws, construction stops and no view model is returned.
    return newInstance(orderRepositoryProvider.get(), orderStatusTrackerProvider.get(), productMenuRepositoryProvider.get(), locationRepositoryProvider.get(), refundRepositoryProvider.get(), refundEligibilityHandlerProvider.get(), authenticationHandlerProvider.get(), accountPreferencesRepositoryProvider.get(), globalSettingsRepositoryProvider.get(), commerceHandlerProvider.get(), applicationProvider.get());
  }

  // Wraps the providers without checking them. A null provider fails only later, when get calls
  // it.
  public static OrderTrackingViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<RefundRepository> refundRepositoryProvider,
      Provider<RefundEligibilityHandler> refundEligibilityHandlerProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<Application> applicationProvider) {
    return new OrderTrackingViewModel_Factory(orderRepositoryProvider, orderStatusTrackerProvider, productMenuRepositoryProvider, locationRepositoryProvider, refundRepositoryProvider, refundEligibilityHandlerProvider, authenticationHandlerProvider, accountPreferencesRepositoryProvider, globalSettingsRepositoryProvider, commerceHandlerProvider, applicationProvider);
  }

  // Takes ready-made values instead of providers, so any caller that already holds them can build
  // the view model. The arguments reach the constructor unchanged and in the same order.
  public static OrderTrackingViewModel newInstance(OrderRepository orderRepository,
      OrderStatusTracker orderStatusTracker, ProductMenuRepository productMenuRepository,
      LocationRepository locationRepository, RefundRepository refundRepository,
      RefundEligibilityHandler refundEligibilityHandler, AuthenticationHandler authenticationHandler,
      AccountPreferencesRepository accountPreferencesRepository,
      GlobalSettingsRepository globalSettingsRepository, AnalyticsCommerceHandler commerceHandler,
      Application application) {
    return new OrderTrackingViewModel(orderRepository, orderStatusTracker, productMenuRepository, locationRepository, refundRepository, refundEligibilityHandler, authenticationHandler, accountPreferencesRepository, globalSettingsRepository, commerceHandler, application);
  }
}
