/*
 * Creates AuthenticationViewModel instances. It holds one provider per constructor dependency and
 * resolves all nine on each get() call. get() passes the resolved values to newInstance, which
 * calls the view model constructor with the same argument order. create() is the only way to
 * obtain the factory, because the constructor is private. Adding, removing or reordering a view
 * model constructor parameter means the fields, both parameter lists and both call sites here must
 * change together.
 */
package com.mellatra.android.presentation.authentication.viewmodel;

import android.app.Application;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.authentication.AuthenticationRepository;
import com.mellatra.android.data.common.SessionHandler;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.profile.ProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AuthenticationViewModel_Factory implements Factory<AuthenticationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private AuthenticationViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    // The providers are stored without being called, so building the factory resolves none of the
    // dependencies; they are fetched only in get().
    this.applicationProvider = applicationProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AuthenticationViewModel get() {
    // Each provider is called once, in parameter order from left to right. A provider that throws
    // stops creation before the constructor runs. Every call yields a fresh view model, even when
    // the providers return shared objects.
    return newInstance(applicationProvider.get(), authenticationRepositoryProvider.get(), profileRepositoryProvider.get(), authenticationHandlerProvider.get(), sessionHandlerProvider.get(), orderRepositoryProvider.get(), orderStatusTrackerProvider.get(), analyticsProvider.get(), dispatcherProvider.get());
  }

  /**
   * Arguments go positionally into the private constructor. Each provider has a distinct type, so
   * passing them out of order fails to compile rather than misbinding.
   */
  public static AuthenticationViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AuthenticationViewModel_Factory(applicationProvider, authenticationRepositoryProvider, profileRepositoryProvider, authenticationHandlerProvider, sessionHandlerProvider, orderRepositoryProvider, orderStatusTrackerProvider, analyticsProvider, dispatcherProvider);
  }

  /**
   * Builds the view model from already resolved values, skipping the providers. get() routes
   * through here, so both paths share one constructor call.
   */
  public static AuthenticationViewModel newInstance(Application application,
      AuthenticationRepository authenticationRepository, ProfileRepository profileRepository,
      AuthenticationHandler authenticationHandler, SessionHandler sessionHandler,
      OrderRepository orderRepository, OrderStatusTracker orderStatusTracker, Analytics analytics,
      CoroutineDispatcher dispatcher) {
    return new AuthenticationViewModel(application, authenticationRepository, profileRepository, authenticationHandler, sessionHandler, orderRepository, orderStatusTracker, analytics, dispatcher);
  }
}
