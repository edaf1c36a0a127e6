/*
 * Builds OrderDetailViewModel objects from twelve providers, one for each constructor argument.
 * create only stores the providers. Each get() then asks every provider for a value and passes the
 * twelve results to newInstance, which calls the view model's constructor. Nothing is cached here,
 * so every get() returns a new view model; whether its dependencies are shared between view models
 * is up to each provider. The parameter order in get, create, newInstance and the constructor must
 * stay aligned with OrderDetailViewModel's constructor.
 */
package com.mellatra.android.presentation.account.fragment;

import android.app.Application;

import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.refund.RefundRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.data.user.UserRepository;
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler;
import com.mellatra.android.presentation.support.RefundEligibilityHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  // There is one final provider per dependency, and each is read only in get(). This lets a single
  // factory serve any number of get() calls.
  private final Provider<Application> applicationProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<RefundRepository> refundRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<RefundEligibilityHandler> refundEligibilityHandlerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<AnalyticsCommerceHandler> commerceHandlerProvider;

  private final Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider;

  // The constructor is private, so instances come only from create.
  private OrderDetailViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<RefundRepository> refundRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<RefundEligibilityHandler> refundEligibilityHandlerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider) {
    this.applicationProvider = applicationProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.refundRepositoryProvider = refundRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.refundEligibilityHandlerProvider = refundEligibilityHandlerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.commerceHandlerProvider = commerceHandlerProvider;
    this.utensilsValidationHandlerProvider = utensilsValidationHandlerProvider;
  }

  // Java evaluates arguments left to right, so the providers are resolved in field order, each
  // exactly once per call. If one of them throws, the later providers are never asked and no view
  // model is built.
  @Override
  public OrderDetailViewModel get() {
    return newInstance(applicationProvider.get(), authenticationHandlerProvider.get(), orderRepositoryProvider.get(), locationRepositoryProvider.get(), refundRepositoryProvider.get(), orderStatusTrackerProvider.get(), globalSettingsRepositoryProvider.get(), refundEligibilityHandlerProvider.get(), userRepositoryProvider.get(), productMenuRepositoryProvider.get(), commerceHandlerProvider.get(), utensilsValidationHandlerProvider.get());
  }

  // Stores the providers without calling any of them, so a missing or failing dependency surfaces
  // only at the first get().
  public static OrderDetailViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<RefundRepository> refundRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<RefundEligibilityHandler> refundEligibilityHandlerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider) {
    return new OrderDetailViewModel_Factory(applicationProvider, authenticationHandlerProvider, orderRepositoryProvider, locationRepositoryProvider, refundRepositoryProvider, orderStatusTrackerProvider, globalSettingsRepositoryProvider, refundEligibilityHandlerProvider, userRepositoryProvider, productMenuRepositoryProvider, commerceHandlerProvider, utensilsValidationHandlerProvider);
  }

  // Takes concrete values instead of providers and forwards them, in the same order, to the
  // constructor. Callers that already hold the dependencies can build the view model without a
  // factory.
  public static OrderDetailViewModel newInstance(Application application,
      AuthenticationHandler authenticationHandler, OrderRepository orderRepository,
      LocationRepository locationRepository, RefundRepository refundRepository,
      OrderStatusTracker orderStatusTracker, GlobalSettingsRepository globalSettingsRepository,
      RefundEligibilityHandler refundEligibilityHandler, UserRepository userRepository,
      ProductMenuRepository productMenuRepository, AnalyticsCommerceHandler commerceHandler,
      UtensilsValidationHandler utensilsValidationHandler) {
    return new OrderDetailViewModel(application, authenticationHandler, orderRepository, locationRepository, refundRepository, orderStatusTracker, globalSettingsRepository, refundEligibilityHandler, userRepository, productMenuRepository, commerceHandler, utensilsValidationHandler);
  }
}
