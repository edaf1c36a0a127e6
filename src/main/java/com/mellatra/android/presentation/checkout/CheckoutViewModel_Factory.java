/*
 * Builds CheckoutViewModel instances from thirteen Dagger Providers, one for each constructor
 * parameter. create stores the providers without resolving any of them. Each get call then draws
 * one value from every provider, in constructor order, and passes them to newInstance, which calls
 * the constructor. The factory keeps no built instance, so every get yields a new view model.
 */
package com.mellatra.android.presentation.checkout;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler;
import com.mellatra.android.data.common.SessionHandler;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.location.PickupMethodSelectionHandler;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.TrayValidationHandler;
import com.mellatra.android.data.payment.PaymentRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.util.StringResolverInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckoutViewModel_Factory implements Factory<CheckoutViewModel> {
  // The thirteen provider fields are set once in the constructor and never reassigned, so one
  // factory always resolves from the same sources.
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider;

  private final Provider<TrayValidationHandler> trayValidationHandlerProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AnalyticsCommerceHandler> commerceHandlerProvider;

  private final Provider<ExperienceQMMonitor> lanvoTroModuleProvider;

  private final Provider<StringResolverInterface> stringResolverProvider;

  private final Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider;

  // Private, so instances come only from create; each argument is stored unchanged, and nothing is
  // resolved yet.
  private CheckoutViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<ExperienceQMMonitor> lanvoTroModuleProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.pickupMethodSelectionHandlerProvider = pickupMethodSelectionHandlerProvider;
    this.trayValidationHandlerProvider = trayValidationHandlerProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.commerceHandlerProvider = commerceHandlerProvider;
    this.lanvoTroModuleProvider = lanvoTroModuleProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.firebaseAnalyticsHandlerProvider = firebaseAnalyticsHandlerProvider;
  }

  // Called once for every view model wanted. Two calls give two separate CheckoutViewModel
  // objects; whether they share an OrderRepository or another dependency depends only on what that
  // provider returns.
  @Override
  public CheckoutViewModel get() {
    // Providers are read left to right in constructor order. If one of them throws, the exception
    // propagates and no view model is built.
    return newInstance(orderRepositoryProvider.get(), locationRepositoryProvider.get(), paymentRepositoryProvider.get(), productMenuRepositoryProvider.get(), pickupMethodSelectionHandlerProvider.get(), trayValidationHandlerProvider.get(), sessionHandlerProvider.get(), globalSettingsRepositoryProvider.get(), analyticsProvider.get(), commerceHandlerProvider.get(), lanvoTroModuleProvider.get(), stringResolverProvider.get(), firebaseAnalyticsHandlerProvider.get());
  }

  // Arguments are positional and must follow the same order as the constructor parameters; the
  // factory does not reorder or check them.
  public static CheckoutViewModel_Factory create(Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<TrayValidationHandler> trayValidationHandlerProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<Analytics> analyticsProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<ExperienceQMMonitor> lanvoTroModuleProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider) {
    return new CheckoutViewModel_Factory(orderRepositoryProvider, locationRepositoryProvider, paymentRepositoryProvider, productMenuRepositoryProvider, pickupMethodSelectionHandlerProvider, trayValidationHandlerProvider, sessionHandlerProvider, globalSettingsRepositoryProvider, analyticsProvider, commerceHandlerProvider, lanvoTroModuleProvider, stringResolverProvider, firebaseAnalyticsHandlerProvider);
  }

  // Public and static, so code that already holds resolved dependencies can build the view model
  // without providers; it adds no null checks beyond what the constructor does.
  public static CheckoutViewModel newInstance(OrderRepository orderRepository,
      LocationRepository locationRepository, PaymentRepository paymentRepository,
      ProductMenuRepository productMenuRepository,
      PickupMethodSelectionHandler pickupMethodSelectionHandler,
      TrayValidationHandler trayValidationHandler, SessionHandler sessionHandler,
      GlobalSettingsRepository globalSettingsRepository, Analytics analytics,
      AnalyticsCommerceHandler commerceHandler, ExperienceQMMonitor lanvoTroModule,
      StringResolverInterface stringResolver, FirebaseAnalyticsHandler firebaseAnalyticsHandler) {
    // lanvoTroModule holds an ExperienceQMMonitor. Parameter names follow the constructor,
    // not the types.
    return new CheckoutViewModel(orderRepository, locationRepository, paymentRepository, productMenuRepository, pickupMethodSelectionHandler, trayValidationHandler, sessionHandler, globalSettingsRepository, analytics, commerceHandler, lanvoTroModule, stringResolver, firebaseAnalyticsHandler);
  }
}
