/*
 * Builds PickupViewModel objects from four providers: the Application, the authentication handler,
 * the pickup method selection handler and a coroutine dispatcher. create() wraps the providers in
 * a new factory. Each get() resolves them at call time and passes them through newInstance to the
 * constructor in that order.
 */
package com.mellatra.android.presentation.location;

import android.app.Application;

import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.location.PickupMethodSelectionHandler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PickupViewModel_Factory implements Factory<PickupViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private and store-only: no provider is called until get(), so a missing or failing dependency
   * surfaces on the first request for a view model.
   */
  private PickupViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.pickupMethodSelectionHandlerProvider = pickupMethodSelectionHandlerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PickupViewModel get() {
    // Resolves all four providers once per call and builds a new PickupViewModel each time. The
    // Application and the dispatcher come from their bindings, so their scope decides whether
    // instances share them.
    return newInstance(applicationProvider.get(), authenticationHandlerProvider.get(), pickupMethodSelectionHandlerProvider.get(), dispatcherProvider.get());
  }

  public static PickupViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new PickupViewModel_Factory(applicationProvider, authenticationHandlerProvider, pickupMethodSelectionHandlerProvider, dispatcherProvider);
  }

  /**
   * Builds a PickupViewModel directly from ready values. The parameter order matches the
   * constructor's, so a reordered constructor needs this order changed too.
   */
  public static PickupViewModel newInstance(Application application,
      AuthenticationHandler authenticationHandler,
      PickupMethodSelectionHandler pickupMethodSelectionHandler, CoroutineDispatcher dispatcher) {
    return new PickupViewModel(application, authenticationHandler, pickupMethodSelectionHandler, dispatcher);
  }
}
