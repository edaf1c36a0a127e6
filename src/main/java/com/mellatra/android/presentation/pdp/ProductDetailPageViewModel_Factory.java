/*
 * Builds ProductDetailPageViewModel instances for Dagger from eight dependency providers. A caller
 * obtains the factory through create, which only stores the providers. Each get call asks every
 * provider for its value and hands the results to newInstance, which calls the view-model
 * constructor directly. The factory holds no other state, so whether the dependencies are shared
 * between view models depends on how each provider is scoped.
 */
package com.mellatra.android.presentation.pdp;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.data.user.UserHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductDetailPageViewModel_Factory implements Factory<ProductDetailPageViewModel> {
  // Providers are kept instead of resolved values, so each dependency is looked up only when get
  // runs, not when the factory is built.
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<AnalyticsCommerceHandler> commerceHandlerProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<UserHandler> userHandlerProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  // Supplies the ExperienceQMMonitor passed as the sixth constructor argument, despite the field's
  // name.
  private final Provider<ExperienceQMMonitor> quantumMetricsMonitorProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  // Private so that instances come only through create. The argument order here, in create and in
  // the view-model constructor must stay aligned, because every hand-off is positional.
  private ProductDetailPageViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<UserHandler> userHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<ExperienceQMMonitor> quantumMetricsMonitorProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.commerceHandlerProvider = commerceHandlerProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.userHandlerProvider = userHandlerProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.quantumMetricsMonitorProvider = quantumMetricsMonitorProvider;
    this.analyticsProvider = analyticsProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
  }

  @Override
  public ProductDetailPageViewModel get() {
    // Resolves the providers in declared order, so a provider that throws stops construction
    // before the view model exists. Every call builds a new ProductDetailPageViewModel.
    return newInstance(orderRepositoryProvider.get(), commerceHandlerProvider.get(), orderStatusTrackerProvider.get(), userHandlerProvider.get(), globalSettingsRepositoryProvider.get(), quantumMetricsMonitorProvider.get(), analyticsProvider.get(), authenticationHandlerProvider.get());
  }

  // Returns a new factory on each call, unlike the dependency-free key factory, which reuses one
  // instance.
  public static ProductDetailPageViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<UserHandler> userHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<ExperienceQMMonitor> quantumMetricsMonitorProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider) {
    return new ProductDetailPageViewModel_Factory(orderRepositoryProvider, commerceHandlerProvider, orderStatusTrackerProvider, userHandlerProvider, globalSettingsRepositoryProvider, quantumMetricsMonitorProvider, analyticsProvider, authenticationHandlerProvider);
  }

  // Skips the providers entirely and builds the view model from dependencies the caller already
  // holds.
  public static ProductDetailPageViewModel newInstance(OrderRepository orderRepository,
      AnalyticsCommerceHandler commerceHandler, OrderStatusTracker orderStatusTracker,
      UserHandler userHandler, GlobalSettingsRepository globalSettingsRepository,
      ExperienceQMMonitor quantumMetricsMonitor, Analytics analytics,
      AuthenticationHandler authenticationHandler) {
    return new ProductDetailPageViewModel(orderRepository, commerceHandler, orderStatusTracker, userHandler, globalSettingsRepository, quantumMetricsMonitor, analytics, authenticationHandler);
  }
}
