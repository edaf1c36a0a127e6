/*
 * Builds OrderStatusTracker objects for Dagger from six providers: users, account preferences,
 * orders, locations, remote config and a coroutine dispatcher. create stores the providers in a
 * factory. Each get call asks every provider for a value in field order and passes the results to
 * newInstance. newInstance is the one place that calls the tracker's constructor, and it can also
 * be used on its own with dependencies already in hand. The factory keeps no state beyond its six
 * final provider references.
 */
package com.mellatra.android.data.order.model;

import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class OrderStatusTracker_Factory implements Factory<OrderStatusTracker> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  /**
   * Supplies the dispatcher handed to the tracker; which threads it uses is decided by the binding
   * behind this provider, not here.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private, so factories come only from create; the parameter order must match create and the
   * assignments below.
   */
  private OrderStatusTracker_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public OrderStatusTracker get() {
    // Every call resolves all six providers again, so whether two trackers share a repository
    // depends on how each provider is bound. Java evaluates the arguments left to right, so if one
    // provider throws, the providers after it are never queried and no tracker is built.
    return newInstance(userRepositoryProvider.get(), accountPreferencesRepositoryProvider.get(), orderRepositoryProvider.get(), locationRepositoryProvider.get(), remoteConfigManagerProvider.get(), dispatcherProvider.get());
  }

  public static OrderStatusTracker_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new OrderStatusTracker_Factory(userRepositoryProvider, accountPreferencesRepositoryProvider, orderRepositoryProvider, locationRepositoryProvider, remoteConfigManagerProvider, dispatcherProvider);
  }

  /**
   * Takes finished dependencies rather than providers; a change to the OrderStatusTracker
   * constructor signature must be mirrored here, in get and in create.
   */
  public static OrderStatusTracker newInstance(UserRepository userRepository,
      AccountPreferencesRepository accountPreferencesRepository,
      OrderRepository orderRepository, LocationRepository locationRepository,
      FirebaseRemoteConfigManager remoteConfigManager, CoroutineDispatcher dispatcher) {
    return new OrderStatusTracker(userRepository, accountPreferencesRepository, orderRepository, locationRepository, remoteConfigManager, dispatcher);
  }
}
