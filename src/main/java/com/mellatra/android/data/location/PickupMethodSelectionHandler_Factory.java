/*
 * Creates a PickupMethodSelectionHandler from the Android Application, a LocationRepository, an
 * OrderRepository, the global settings repository and a coroutine dispatcher. The private
 * constructor stores one Provider per dependency and create() is its only caller. get() resolves
 * the five in that order and delegates to newInstance, which calls the handler's constructor.
 */
package com.mellatra.android.data.location;

import android.app.Application;

import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PickupMethodSelectionHandler_Factory implements Factory<PickupMethodSelectionHandler> {
  private final Provider<Application> applicationProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  /**
   * The dispatcher comes through its Provider like the other dependencies, so which dispatcher the
   * handler receives is decided by the Dagger binding, not here.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private PickupMethodSelectionHandler_Factory(Provider<Application> applicationProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PickupMethodSelectionHandler get() {
    // Providers are not read until this call, so the factory can exist before its dependencies are
    // ready; each call resolves the Application provider first and yields a new handler.
    return newInstance(applicationProvider.get(), locationRepositoryProvider.get(), orderRepositoryProvider.get(), globalSettingsRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static PickupMethodSelectionHandler_Factory create(
      Provider<Application> applicationProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PickupMethodSelectionHandler_Factory(applicationProvider, locationRepositoryProvider, orderRepositoryProvider, globalSettingsRepositoryProvider, dispatcherProvider);
  }

  /**
   * Takes already-resolved values, so code outside Dagger can build a handler; keep its parameter
   * order in step with the handler constructor and with get().
   */
  public static PickupMethodSelectionHandler newInstance(Application application,
      LocationRepository locationRepository, OrderRepository orderRepository,
      GlobalSettingsRepository globalSettingsRepository, CoroutineDispatcher dispatcher) {
    return new PickupMethodSelectionHandler(application, locationRepository, orderRepository, globalSettingsRepository, dispatcher);
  }
}
