/*
 * Builds HomeViewModel instances from eleven providers: repositories, order helpers, the utensils
 * validation handler, the in-app review helper, the experience monitor and a coroutine dispatcher.
 * create only captures the providers. Each get call resolves all eleven and passes the values
 * positionally to newInstance, which invokes the HomeViewModel constructor. newInstance can also
 * be called directly when the dependencies are already in hand, bypassing the providers.
 */
package com.mellatra.android.presentation.home;

import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationRepository;
import com.mellatra.android.data.drupal.DrupalRepository;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.order.OrderRepositoryHelper;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.user.UserRepository;
import com.mellatra.android.presentation.checkout.common.UtensilsValidationHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements Factory, so holders of this object call get each time they want a HomeViewModel.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<DrupalRepository> drupalRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider;

  private final Provider<InAppReviewHelper> inAppReviewHelperProvider;

  private final Provider<OrderRepositoryHelper> orderRepositoryHelperProvider;

  /**
   * The name ends in Module, but it supplies an ExperienceQMMonitor. It maps to the
   * experienceQMMonitorModule parameter of newInstance.
   */
  private final Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider;

  /**
   * Dispatcher handed to the view model as its last constructor argument.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private; instances come only from create. Every provider is kept as given and is not checked
   * or resolved here.
   */
  private HomeViewModel_Factory(Provider<DrupalRepository> drupalRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<InAppReviewHelper> inAppReviewHelperProvider,
      Provider<OrderRepositoryHelper> orderRepositoryHelperProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.drupalRepositoryProvider = drupalRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.utensilsValidationHandlerProvider = utensilsValidationHandlerProvider;
    this.inAppReviewHelperProvider = inAppReviewHelperProvider;
    this.orderRepositoryHelperProvider = orderRepositoryHelperProvider;
    this.experienceQMMonitorModuleProvider = experienceQMMonitorModuleProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public HomeViewModel get() {
    // Java evaluates arguments left to right, so providers are resolved in declaration order, from
    // drupalRepository through dispatcher. Each call yields a new HomeViewModel, because
    // newInstance always runs the constructor. Adding a dependency means changing the field, the
    // constructor, create, this call and newInstance together, keeping the same position in each.
    return newInstance(drupalRepositoryProvider.get(), orderStatusTrackerProvider.get(), accountPreferencesRepositoryProvider.get(), authenticationRepositoryProvider.get(), userRepositoryProvider.get(), locationRepositoryProvider.get(), utensilsValidationHandlerProvider.get(), inAppReviewHelperProvider.get(), orderRepositoryHelperProvider.get(), experienceQMMonitorModuleProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry point that captures the eleven providers without calling get on any of them.
   * Dependency resolution is therefore deferred until get is invoked on the returned factory.
   */
  public static HomeViewModel_Factory create(
      Provider<DrupalRepository> drupalRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<UtensilsValidationHandler> utensilsValidationHandlerProvider,
      Provider<InAppReviewHelper> inAppReviewHelperProvider,
      Provider<OrderRepositoryHelper> orderRepositoryHelperProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HomeViewModel_Factory(drupalRepositoryProvider, orderStatusTrackerProvider, accountPreferencesRepositoryProvider, authenticationRepositoryProvider, userRepositoryProvider, locationRepositoryProvider, utensilsValidationHandlerProvider, inAppReviewHelperProvider, orderRepositoryHelperProvider, experienceQMMonitorModuleProvider, dispatcherProvider);
  }

  /**
   * Passes its arguments straight through in the same order, so this parameter list must follow
   * the HomeViewModel constructor's parameter order exactly.
   */
  public static HomeViewModel newInstance(DrupalRepository drupalRepository,
      OrderStatusTracker orderStatusTracker,
      AccountPreferencesRepository accountPreferencesRepository,
      AuthenticationRepository authenticationRepository, UserRepository userRepository,
      LocationRepository locationRepository,
      UtensilsValidationHandler utensilsValidationHandler, InAppReviewHelper inAppReviewHelper,
      OrderRepositoryHelper orderRepositoryHelper, ExperienceQMMonitor experienceQMMonitorModule,
      CoroutineDispatcher dispatcher) {
    return new HomeViewModel(drupalRepository, orderStatusTracker, accountPreferencesRepository, authenticationRepository, userRepository, locationRepository, utensilsValidationHandler, inAppReviewHelper, orderRepositoryHelper, experienceQMMonitorModule, dispatcher);
  }
}
