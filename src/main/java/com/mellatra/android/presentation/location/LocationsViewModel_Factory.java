/*
 * Builds LocationsViewModel objects from seven providers: authentication, location and order data,
 * global settings, analytics, delivery estimates and a coroutine dispatcher. create() stores the
 * providers in a new factory. Each get() resolves all seven at call time and hands them to
 * newInstance, which calls the view model constructor with the arguments in the same fixed order.
 */
package com.mellatra.android.presentation.location;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.location.DeliveryEstimatesHandler;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LocationsViewModel_Factory implements Factory<LocationsViewModel> {
  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DeliveryEstimatesHandler> deliveryEstimatesHandlerProvider;

  /**
   * The dispatcher is passed last to the view model. Which dispatcher it is depends on the binding
   * behind this provider, not on this class.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory resolves no
   * dependency. Failures from a provider therefore appear at the first get(), not here.
   */
  private LocationsViewModel_Factory(Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DeliveryEstimatesHandler> deliveryEstimatesHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.deliveryEstimatesHandlerProvider = deliveryEstimatesHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LocationsViewModel get() {
    // Draws one value from each provider per call, in constructor order, and builds a new
    // LocationsViewModel each time. Each value is shared or fresh according to its own provider,
    // so two view models may or may not share, for example, a repository. If any provider throws,
    // no view model is built.
    return newInstance(authenticationHandlerProvider.get(), locationRepositoryProvider.get(), orderRepositoryProvider.get(), globalSettingsRepositoryProvider.get(), analyticsProvider.get(), deliveryEstimatesHandlerProvider.get(), dispatcherProvider.get());
  }

  /**
   * The only way to obtain the factory, since the constructor is private. The argument order must
   * match the constructor's, because all seven parameters are passed straight through.
   */
  public static LocationsViewModel_Factory create(
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<Analytics> analyticsProvider,
      Provider<DeliveryEstimatesHandler> deliveryEstimatesHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LocationsViewModel_Factory(authenticationHandlerProvider, locationRepositoryProvider, orderRepositoryProvider, globalSettingsRepositoryProvider, analyticsProvider, deliveryEstimatesHandlerProvider, dispatcherProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies, bypassing providers. The parameter
   * order matches the LocationsViewModel constructor, and each value is passed unchanged.
   */
  public static LocationsViewModel newInstance(AuthenticationHandler authenticationHandler,
      LocationRepository locationRepository, OrderRepository orderRepository,
      GlobalSettingsRepository globalSettingsRepository, Analytics analytics,
      DeliveryEstimatesHandler deliveryEstimatesHandler, CoroutineDispatcher dispatcher) {
    return new LocationsViewModel(authenticationHandler, locationRepository, orderRepository, globalSettingsRepository, analytics, deliveryEstimatesHandler, dispatcher);
  }
}
