/*
 * Builds MenuCategoryViewModel instances for Dagger from sixteen dependency providers. The
 * providers are handed to the static create method, which is the only way to get a factory because
 * the constructor is private, and they are kept unchanged in final fields. Each call to get asks
 * every provider for a value and passes the sixteen results to newInstance. newInstance calls the
 * ViewModel constructor directly, and can also be called on its own with ready-made dependencies.
 */
package com.mellatra.android.presentation.menu;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.analytic.AnalyticsCommerceHandler;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.analytic.FirebaseAnalyticsHandler;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.drupal.DrupalRepository;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.location.PickupMethodSelectionHandler;
import com.mellatra.android.data.menu.ProductMenuRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.data.user.UserHandler;
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements Dagger's Factory, so the object graph can use this class as the provider of the
 * ViewModel.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MenuCategoryViewModel_Factory implements Factory<MenuCategoryViewModel> {
  // There is one provider per MenuCategoryViewModel constructor parameter, declared in that
  // constructor's order; none of them is read until get is called.
  private final Provider<ProductMenuRepository> productMenuRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider;

  private final Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider;

  // Supplies the ExperienceQMMonitor that reaches the ViewModel as its lanvoTroModule argument.
  private final Provider<ExperienceQMMonitor> lanvoTroModuleProvider;

  // This field and ioDispatcherProvider are both CoroutineDispatcher providers, so only their
  // position tells them apart; swapping them in create, get or newInstance would still compile but
  // would give the ViewModel the wrong dispatcher.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AnalyticsCommerceHandler> commerceHandlerProvider;

  private final Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider;

  private final Provider<DrupalRepository> drupalRepositoryProvider;

  private final Provider<UserHandler> userHandlerProvider;

  // Private, so create is the single entry point; it only stores the providers and calls none of
  // them.
  private MenuCategoryViewModel_Factory(Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<ExperienceQMMonitor> lanvoTroModuleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Analytics> analyticsProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider,
      Provider<DrupalRepository> drupalRepositoryProvider, Provider<UserHandler> userHandlerProvider) {
    // No null checks are made here, so a null provider is only noticed when get dereferences it.
    this.productMenuRepositoryProvider = productMenuRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.pickupMethodSelectionHandlerProvider = pickupMethodSelectionHandlerProvider;
    this.utensilsValidationHandlerProvider = utensilsValidationHandlerProvider;
    this.lanvoTroModuleProvider = lanvoTroModuleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.analyticsProvider = analyticsProvider;
    this.commerceHandlerProvider = commerceHandlerProvider;
    this.firebaseAnalyticsHandlerProvider = firebaseAnalyticsHandlerProvider;
    this.drupalRepositoryProvider = drupalRepositoryProvider;
    this.userHandlerProvider = userHandlerProvider;
  }

  @Override
  public MenuCategoryViewModel get() {
    return newInstance(productMenuRepositoryProvider.get(), orderRepositoryProvider.get(), orderStatusTrackerProvider.get(), globalSettingsRepositoryProvider.get(), locationRepositoryProvider.get(), authenticationHandlerProvider.get(), pickupMethodSelectionHandlerProvider.get(), utensilsValidationHandlerProvider.get(), lanvoTroModuleProvider.get(), dispatcherProvider.get(), ioDispatcherProvider.get(), analyticsProvider.get(), commerceHandlerProvider.get(), firebaseAnalyticsHandlerProvider.get(), drupalRepositoryProvider.get(), userHandlerProvider.get());
  }

  // The static entry point that wires the factory. The sixteen providers must arrive in the same
  // order as the fields, and passing the two CoroutineDispatcher providers in swapped order goes
  // unnoticed by the compiler.
  public static MenuCategoryViewModel_Factory create(
      Provider<ProductMenuRepository> productMenuRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<ExperienceQMMonitor> lanvoTroModuleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Analytics> analyticsProvider,
      Provider<AnalyticsCommerceHandler> commerceHandlerProvider,
      Provider<FirebaseAnalyticsHandler> firebaseAnalyticsHandlerProvider,
      Provider<DrupalRepository> drupalRepositoryProvider,
      Provider<UserHandler> userHandlerProvider) {
    return new MenuCategoryViewModel_Factory(productMenuRepositoryProvider, orderRepositoryProvider, orderStatusTrackerProvider, globalSettingsRepositoryProvider, locationRepositoryProvider, authenticationHandlerProvider, pickupMethodSelectionHandlerProvider, utensilsValidationHandlerProvider, lanvoTroModuleProvider, dispatcherProvider, ioDispatcherProvider, analyticsProvider, commerceHandlerProvider, firebaseAnalyticsHandlerProvider, drupalRepositoryProvider, userHandlerProvider);
  }

  // Constructs the ViewModel straight from already resolved dependencies, without going through
  // the providers. get uses it, and other code can call it with its own values. The argument order
  // mirrors the MenuCategoryViewModel constructor one for one.
  public static MenuCategoryViewModel newInstance(ProductMenuRepository productMenuRepository,
      OrderRepository orderRepository, OrderStatusTracker orderStatusTracker,
      GlobalSettingsRepository globalSettingsRepository, LocationRepository locationRepository,
      AuthenticationHandler authenticationHandler,
      PickupMethodSelectionHandler pickupMethodSelectionHandler,
      UtensilsValidationHandler utensilsValidationHandler, ExperienceQMMonitor lanvoTroModule,
      CoroutineDispatcher dispatcher, CoroutineDispatcher ioDispatcher, Analytics analytics,
      AnalyticsCommerceHandler commerceHandler, FirebaseAnalyticsHandler firebaseAnalyticsHandler,
      DrupalRepository drupalRepository, UserHandler userHandler) {
    return new MenuCategoryViewModel(productMenuRepository, orderRepository, orderStatusTracker, globalSettingsRepository, locationRepository, authenticationHandler, pickupMethodSelectionHandler, utensilsValidationHandler, lanvoTroModule, dispatcher, ioDispatcher, analytics, commerceHandler, firebaseAnalyticsHandler, drupalRepository, userHandler);
  }
}
