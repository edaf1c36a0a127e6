/*
 * Builds MainViewModel instances for Dagger through Factory, using thirteen providers held since
 * creation. create captures the providers, and get() resolves each one in the listed order. It
 * then passes the results straight to newInstance, which calls the MainViewModel constructor with
 * the same thirteen arguments in the same order. newInstance can also be called directly with
 * ready values, without any providers. The only state is the final provider fields, so one factory
 * can serve any number of get() calls.
 */
package com.mellatra.android.application;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.authentication.DeviceIdDataStore;
import com.mellatra.android.data.drupal.DrupalRepository;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  // The factory never caches the Application or any other dependency; each get() asks every
  // provider again.
  private final Provider<Application> applicationProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<DrupalRepository> drupalRepositoryProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<DeviceIdDataStore> deviceIdDataStoreProvider;

  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider;

  // The two CoroutineDispatcher providers share one type, so only their position separates io from
  // main; reordering them in create, the constructor or newInstance would compile and swap the
  // dispatchers.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  // Private, so create is the only way to obtain a factory.
  private MainViewModel_Factory(Provider<Application> applicationProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<DrupalRepository> drupalRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<DeviceIdDataStore> deviceIdDataStoreProvider,
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.drupalRepositoryProvider = drupalRepositoryProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.deviceIdDataStoreProvider = deviceIdDataStoreProvider;
    this.analyticsProvider = analyticsProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.experienceQMMonitorModuleProvider = experienceQMMonitorModuleProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
  }

  // Returns a new MainViewModel on every call, because newInstance always invokes the constructor.
  @Override
  public MainViewModel get() {
    // Java evaluates these get() calls left to right before the constructor runs; if one throws,
    // no view model is built and the providers after it are not asked.
    return newInstance(applicationProvider.get(), globalSettingsRepositoryProvider.get(), drupalRepositoryProvider.get(), authenticationHandlerProvider.get(), accountPreferencesRepositoryProvider.get(), orderStatusTrackerProvider.get(), deviceIdDataStoreProvider.get(), analyticsProvider.get(), locationRepositoryProvider.get(), experienceQMMonitorModuleProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), firebaseCrashlyticsProvider.get());
  }

  // Stores the providers without resolving any of them, so building a factory has no effect on its
  // dependencies.
  public static MainViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<DrupalRepository> drupalRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<DeviceIdDataStore> deviceIdDataStoreProvider,
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ExperienceQMMonitor> experienceQMMonitorModuleProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider) {
    return new MainViewModel_Factory(applicationProvider, globalSettingsRepositoryProvider, drupalRepositoryProvider, authenticationHandlerProvider, accountPreferencesRepositoryProvider, orderStatusTrackerProvider, deviceIdDataStoreProvider, analyticsProvider, locationRepositoryProvider, experienceQMMonitorModuleProvider, ioDispatcherProvider, mainDispatcherProvider, firebaseCrashlyticsProvider);
  }

  // No argument is checked here; each is forwarded unchanged to the MainViewModel constructor,
  // position for position.
  public static MainViewModel newInstance(Application application,
      GlobalSettingsRepository globalSettingsRepository, DrupalRepository drupalRepository,
      AuthenticationHandler authenticationHandler,
      AccountPreferencesRepository accountPreferencesRepository,
      OrderStatusTracker orderStatusTracker, DeviceIdDataStore deviceIdDataStore,
      AnalyticsAdapter analytics, LocationRepository locationRepository,
      ExperienceQMMonitor experienceQMMonitorModule, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher mainDispatcher, FirebaseCrashlytics firebaseCrashlytics) {
    // This argument order must match the MainViewModel constructor's parameter order, and types
    // alone cannot catch a swap between the two dispatchers.
    return new MainViewModel(application, globalSettingsRepository, drupalRepository, authenticationHandler, accountPreferencesRepository, orderStatusTracker, deviceIdDataStore, analytics, locationRepository, experienceQMMonitorModule, ioDispatcher, mainDispatcher, firebaseCrashlytics);
  }
}
