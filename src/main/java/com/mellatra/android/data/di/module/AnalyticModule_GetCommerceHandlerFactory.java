/*
 * Wires seven dependencies into the AnalyticModule method that produces an
 * AnalyticsCommerceHandler. A factory is made through create() with the module object and one
 * provider per dependency. get() then resolves every provider and passes the values, plus the
 * module, to the static getCommerceHandler(). That static method calls the module and rejects a
 * null result, so a provides method that returns null fails at injection time rather than later at
 * use. No result is cached here, so each get() calls the module again.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.analytic.AnalyticsRepository;
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AnalyticModule_GetCommerceHandlerFactory implements Factory<AnalyticsCommerceHandler> {
  /**
   * Module instance whose getCommerceHandler method does the actual construction; every get() call
   * on this factory uses this same instance.
   */
  private final AnalyticModule module;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider;

  private final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  /**
   * Private so that instances come only from create(); it only stores references and calls no
   * provider, so no dependency is resolved until get().
   */
  private AnalyticModule_GetCommerceHandlerFactory(AnalyticModule module,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider) {
    this.module = module;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.firebaseAnalyticsHandlerProvider = firebaseAnalyticsHandlerProvider;
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
  }

  @Override
  public AnalyticsCommerceHandler get() {
    // Each provider's get() runs once per call, left to right from the order repository to the
    // authentication handler, because Java evaluates arguments in order; an exception from any
    // provider aborts the call before the module is reached.
    return getCommerceHandler(module, orderRepositoryProvider.get(), productMenuRepositoryProvider.get(), locationRepositoryProvider.get(), analyticsProvider.get(), firebaseAnalyticsHandlerProvider.get(), analyticsRepositoryProvider.get(), authenticationHandlerProvider.get());
  }

  public static AnalyticModule_GetCommerceHandlerFactory create(AnalyticModule module,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider,
      Provider<AnalyticsRepository> analyticsRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider) {
    return new AnalyticModule_GetCommerceHandlerFactory(module, orderRepositoryProvider, productMenuRepositoryProvider, locationRepositoryProvider, analyticsProvider, firebaseAnalyticsHandlerProvider, analyticsRepositoryProvider, authenticationHandlerProvider);
  }

  /**
   * Usable without a factory when the caller already holds all seven values;
   * checkNotNullFromProvides throws NullPointerException if the module returns null.
   */
  public static AnalyticsCommerceHandler getCommerceHandler(AnalyticModule instance,
      OrderRepository orderRepository, ProductMenuRepository productMenuRepository,
      LocationRepository locationRepository, Analytics analytics,
      FirebaseAnalyticsHandler firebaseAnalyticsHandler, AnalyticsRepository analyticsRepository,
      AuthenticationHandler authenticationHandler) {
    return Preconditions.checkNotNullFromProvides(instance.getCommerceHandler(orderRepository, productMenuRepository, locationRepository, analytics, firebaseAnalyticsHandler, analyticsRepository, authenticationHandler));
  }
}
