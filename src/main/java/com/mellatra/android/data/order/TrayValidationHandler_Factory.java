/*
 * Builds TrayValidationHandler objects from the Application, an OrderRepository, a
 * PickupMethodSelectionHandler and a coroutine dispatcher. create() stores the four providers.
 * get() resolves them in parameter order and passes them through newInstance() to the constructor,
 * giving a new handler on each call.
 */
package com.mellatra.android.data.order;

import android.app.Application;

import com.mellatra.android.data.location.PickupMethodSelectionHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TrayValidationHandler_Factory implements Factory<TrayValidationHandler> {
  private final Provider<Application> applicationProvider;

  /**
   * This provider decides whether the handler shares one OrderRepository with other objects or
   * gets its own; this factory does not.
   */
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private TrayValidationHandler_Factory(Provider<Application> applicationProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.pickupMethodSelectionHandlerProvider = pickupMethodSelectionHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TrayValidationHandler get() {
    // Providers are resolved left to right; an exception from any of them propagates out of get(),
    // and no handler is created.
    return newInstance(applicationProvider.get(), orderRepositoryProvider.get(), pickupMethodSelectionHandlerProvider.get(), dispatcherProvider.get());
  }

  public static TrayValidationHandler_Factory create(Provider<Application> applicationProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new TrayValidationHandler_Factory(applicationProvider, orderRepositoryProvider, pickupMethodSelectionHandlerProvider, dispatcherProvider);
  }

  public static TrayValidationHandler newInstance(Application application,
      OrderRepository orderRepository, PickupMethodSelectionHandler pickupMethodSelectionHandler,
      CoroutineDispatcher dispatcher) {
    // Takes the Application itself rather than a general Context, so every handler receives the
    // application-wide object.
    return new TrayValidationHandler(application, orderRepository, pickupMethodSelectionHandler, dispatcher);
  }
}
