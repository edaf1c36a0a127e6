/*
 * Assembles a DeliveryEstimatesHandler from six collaborators: authentication, location and order
 * repositories, an order helper, analytics and a coroutine dispatcher. create() stores a Provider
 * for each in final fields through the private constructor; get() resolves all six and passes them
 * to newInstance, the one place the handler's constructor is called. Any change to the handler's
 * constructor parameters has to be mirrored in the fields, both constructors, get() and
 * newInstance, keeping the same order.
 */
package com.mellatra.android.data.location;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.authentication.AuthenticationRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.OrderRepositoryHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DeliveryEstimatesHandler_Factory implements Factory<DeliveryEstimatesHandler> {
  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderRepositoryHelper> orderRepositoryhelperProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private DeliveryEstimatesHandler_Factory(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderRepositoryHelper> orderRepositoryhelperProvider,
      Provider<Analytics> analyticsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.orderRepositoryhelperProvider = orderRepositoryhelperProvider;
    this.analyticsProvider = analyticsProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public DeliveryEstimatesHandler get() {
    // Providers are resolved left to right, from authenticationRepositoryProvider to
    // dispatcherProvider, so if one throws, the later ones never run and no handler is built; each
    // successful call returns a new handler.
    return newInstance(authenticationRepositoryProvider.get(), locationRepositoryProvider.get(), orderRepositoryProvider.get(), orderRepositoryhelperProvider.get(), analyticsProvider.get(), dispatcherProvider.get());
  }

  public static DeliveryEstimatesHandler_Factory create(
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderRepositoryHelper> orderRepositoryhelperProvider,
      Provider<Analytics> analyticsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DeliveryEstimatesHandler_Factory(authenticationRepositoryProvider, locationRepositoryProvider, orderRepositoryProvider, orderRepositoryhelperProvider, analyticsProvider, dispatcherProvider);
  }

  /**
   * Static, so callers that already hold the dependencies can build a handler without Providers;
   * the argument order must match the handler constructor's parameter order.
   */
  public static DeliveryEstimatesHandler newInstance(
      AuthenticationRepository authenticationRepository,
      LocationRepository locationRepository, OrderRepository orderRepository,
      OrderRepositoryHelper orderRepositoryhelper, Analytics analytics,
      CoroutineDispatcher dispatcher) {
    return new DeliveryEstimatesHandler(authenticationRepository, locationRepository, orderRepository, orderRepositoryhelper, analytics, dispatcher);
  }
}
