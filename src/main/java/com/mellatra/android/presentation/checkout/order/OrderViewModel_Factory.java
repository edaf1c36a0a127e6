/*
 * Builds OrderViewModel instances for Dagger from eighteen dependencies. They cover orders and
 * order status, account and authentication, payment and CVV state, location and pickup method,
 * menu, tray and utensils validation, several analytics channels, the Application, Braze and
 * global settings. create stores the providers without resolving them; each get call resolves
 * every provider in a fixed order and passes the results to newInstance, so each get yields a new
 * view model. The same order runs through the fields, the constructor, create, get and
 * newInstance, and all five must change together when a dependency is added or removed.
 */
package com.mellatra.android.presentation.checkout.order;

import android.app.Application;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.braze.BrazeRepository;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.location.PickupMethodSelectionHandler;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.OrderRepositoryHelper;
import com.mellatra.android.data.order.TrayValidationHandler;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.payment.InvalidCVVDataStore;
import com.mellatra.android.data.payment.PaymentRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderViewModel_Factory implements Factory<OrderViewModel> {
  /**
   * Eighteen providers, one per constructor parameter, are held for the factory's lifetime and
   * queried again on every get.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<InvalidCVVDataStore> invalidCVVDataStoreProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider;

  /**
   * TrayValidationHandler and the utensils handler are separate dependencies, and both are
   * resolved on every get.
   */
  private final Provider<TrayValidationHandler> trayValidationHandlerProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  /**
   * Analytics, ExperienceQMMonitor and FirebaseAnalyticsHandler arrive as three independent
   * providers rather than through one analytics object.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<ExperienceQMMonitor> experienceQMMonitorProvider;

  private final Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider;

  /**
   * If this provider is backed by UtensilsValidationHandler_Factory, every get here also builds a
   * fresh handler along with the view model.
   */
  private final Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider;

  private final Provider<OrderRepositoryHelper> orderRepositoryHelperProvider;

  /**
   * The Application object, not an Activity, so the context the view model receives lives as long
   * as the app process rather than one screen.
   */
  private final Provider<Application> applicationProvider;

  /**
   * This injection is independent of the BrazeRepository given to
   * DeliveryOrderTrackingFragment_MembersInjector; whether both receive the same object depends on
   * the binding's scope.
   */
  private final Provider<BrazeRepository> brazeRepositoryProvider;

  /**
   * GlobalSettingsRepository is also a constructor argument of UtensilsValidationHandler, so the
   * view model can reach settings both directly and through that handler.
   */
  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  /**
   * Private, so instances come only through create.
   */
  private OrderViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<InvalidCVVDataStore> invalidCVVDataStoreProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<PaymentRepository> paymentRepositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<OrderRepositoryHelper> orderRepositoryHelperProvider,
      Provider<Application> applicationProvider, Provider<BrazeRepository> brazeRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    // Only stores references and invokes no provider, so building the factory cannot fail on the
    // construction of any dependency.
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.invalidCVVDataStoreProvider = invalidCVVDataStoreProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.pickupMethodSelectionHandlerProvider = pickupMethodSelectionHandlerProvider;
    this.trayValidationHandlerProvider = trayValidationHandlerProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.experienceQMMonitorProvider = experienceQMMonitorProvider;
    this.firebaseAnalyticsHandlerProvider = firebaseAnalyticsHandlerProvider;
    this.utensilsValidationHandlerProvider = utensilsValidationHandlerProvider;
    this.orderRepositoryHelperProvider = orderRepositoryHelperProvider;
    this.applicationProvider = applicationProvider;
    this.brazeRepositoryProvider = brazeRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
  }

  @Override
  public OrderViewModel get() {
    // Resolves all eighteen providers on every call, in constructor order; one that throws stops
    // construction before the later ones are asked, and no view model is returned.
    return newInstance(orderRepositoryProvider.get(), orderStatusTrackerProvider.get(), accountPreferencesRepositoryProvider.get(), authenticationHandlerProvider.get(), invalidCVVDataStoreProvider.get(), locationRepositoryProvider.get(), productMenuRepositoryProvider.get(), pickupMethodSelectionHandlerProvider.get(), trayValidationHandlerProvider.get(), paymentRepositoryProvider.get(), analyticsProvider.get(), experienceQMMonitorProvider.get(), firebaseAnalyticsHandlerProvider.get(), utensilsValidationHandlerProvider.get(), orderRepositoryHelperProvider.get(), applicationProvider.get(), brazeRepositoryProvider.get(), globalSettingsRepositoryProvider.get());
  }

  /**
   * Provider is generic and each of the eighteen element types differs, so passing providers in
   * the wrong order fails to compile rather than mixing dependencies.
   */
  public static OrderViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<InvalidCVVDataStore> invalidCVVDataStoreProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<Analytics> analyticsProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<OrderRepositoryHelper> orderRepositoryHelperProvider,
      Provider<Application> applicationProvider, Provider<BrazeRepository> brazeRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    return new OrderViewModel_Factory(orderRepositoryProvider, orderStatusTrackerProvider, accountPreferencesRepositoryProvider, authenticationHandlerProvider, invalidCVVDataStoreProvider, locationRepositoryProvider, productMenuRepositoryProvider, pickupMethodSelectionHandlerProvider, trayValidationHandlerProvider, paymentRepositoryProvider, analyticsProvider, experienceQMMonitorProvider, firebaseAnalyticsHandlerProvider, utensilsValidationHandlerProvider, orderRepositoryHelperProvider, applicationProvider, brazeRepositoryProvider, globalSettingsRepositoryProvider);
  }

  /**
   * Takes resolved values instead of providers and passes them straight to the constructor, adding
   * no defaults, checks or caching of its own.
   */
  public static OrderViewModel newInstance(OrderRepository orderRepository,
      OrderStatusTracker orderStatusTracker,
      AccountPreferencesRepository accountPreferencesRepository,
      AuthenticationHandler authenticationHandler, InvalidCVVDataStore invalidCVVDataStore,
      LocationRepository locationRepository, ProductMenuRepository productMenuRepository,
      PickupMethodSelectionHandler pickupMethodSelectionHandler,
      TrayValidationHandler trayValidationHandler, PaymentRepository paymentRepository,
      Analytics analytics, ExperienceQMMonitor experienceQMMonitor,
      FirebaseAnalyticsHandler firebaseAnalyticsHandler,
      UtensilsValidationHandler utensilsValidationHandler,
      OrderRepositoryHelper orderRepositoryHelper, Application application,
      BrazeRepository brazeRepository, GlobalSettingsRepository globalSettingsRepository) {
    // Argument order is positional and must stay identical to the OrderViewModel constructor's
    // parameter list.
    return new OrderViewModel(orderRepository, orderStatusTracker, accountPreferencesRepository, authenticationHandler, invalidCVVDataStore, locationRepository, productMenuRepository, pickupMethodSelectionHandler, trayValidationHandler, paymentRepository, analytics, experienceQMMonitor, firebaseAnalyticsHandler, utensilsValidationHandler, orderRepositoryHelper, application, brazeRepository, globalSettingsRepository);
  }
}
