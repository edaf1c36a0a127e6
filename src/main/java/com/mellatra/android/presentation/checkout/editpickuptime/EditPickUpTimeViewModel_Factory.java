/*
 * Builds EditPickUpTimeViewModel instances for Dagger from location, order, pickup-method,
 * global-settings and dispatcher dependencies. create only stores the five providers. Each get
 * call resolves all five in constructor order and passes them to newInstance, which constructs a
 * new view model every time.
 */
package com.mellatra.android.presentation.checkout.editpickuptime;

import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.location.PickupMethodSelectionHandler;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EditPickUpTimeViewModel_Factory implements Factory<EditPickUpTimeViewModel> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  /**
   * Named plainly dispatcher; which CoroutineDispatcher it yields is fixed by the binding behind
   * this provider, not by this class.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private, so the only entry point is create; no provider is called here, so nothing is resolved
   * until get runs.
   */
  private EditPickUpTimeViewModel_Factory(Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.pickupMethodSelectionHandlerProvider = pickupMethodSelectionHandlerProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public EditPickUpTimeViewModel get() {
    // All five providers are asked on every call, and a throw from any of them stops construction
    // before the later ones run.
    return newInstance(locationRepositoryProvider.get(), orderRepositoryProvider.get(), pickupMethodSelectionHandlerProvider.get(), globalSettingsRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Static entry point that wraps the providers; call get on the result to obtain a view model.
   */
  public static EditPickUpTimeViewModel_Factory create(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PickupMethodSelectionHandler> pickupMethodSelectionHandlerProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new EditPickUpTimeViewModel_Factory(locationRepositoryProvider, orderRepositoryProvider, pickupMethodSelectionHandlerProvider, globalSettingsRepositoryProvider, dispatcherProvider);
  }

  /**
   * Constructs the view model directly from resolved values; the parameter order is positional and
   * mirrors the constructor.
   */
  public static EditPickUpTimeViewModel newInstance(LocationRepository locationRepository,
      OrderRepository orderRepository,
      PickupMethodSelectionHandler pickupMethodSelectionHandler,
      GlobalSettingsRepository globalSettingsRepository, CoroutineDispatcher dispatcher) {
    return new EditPickUpTimeViewModel(locationRepository, orderRepository, pickupMethodSelectionHandler, globalSettingsRepository, dispatcher);
  }
}
