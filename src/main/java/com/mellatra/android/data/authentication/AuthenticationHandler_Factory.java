/*
 * Supplies AuthenticationHandler objects, which draw on eleven collaborators: the Application, the
 * authentication, user, profile, account preferences, order and payment repositories, an
 * OrderStatusTracker, Analytics, a string resolver and a CoroutineDispatcher. create stores one
 * provider per collaborator. get resolves all eleven on every call and passes them to newInstance,
 * which calls the constructor in the same positional order. Nothing is cached, so each get builds
 * a new handler with fresh lookups from every provider.
 */
package com.mellatra.android.data.authentication;

import android.app.Application;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.order.model.OrderStatusTracker;
import com.mellatra.android.data.payment.PaymentRepository;
import com.mellatra.android.data.profile.ProfileRepository;
import com.mellatra.android.data.user.UserRepository;
import com.mellatra.android.util.StringResolverInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AuthenticationHandler_Factory implements Factory<AuthenticationHandler> {
  /**
   * Each field holds a provider rather than the object itself, so the dependency is looked up only
   * when get runs, not when the factory is created.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<OrderStatusTracker> orderStatusTrackerProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<StringResolverInterface> stringResolverProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private, so create is the only entry point. The assignments are not checked, so a null
   * provider surfaces as a NullPointerException only on the first get.
   */
  private AuthenticationHandler_Factory(Provider<Application> applicationProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.orderStatusTrackerProvider = orderStatusTrackerProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AuthenticationHandler get() {
    // The eleven providers are queried left to right in constructor order, starting with the
    // Application and ending with the dispatcher. If any provider throws, no handler is built and
    // the exception propagates out of get.
    return newInstance(applicationProvider.get(), authenticationRepositoryProvider.get(), userRepositoryProvider.get(), profileRepositoryProvider.get(), accountPreferencesRepositoryProvider.get(), orderStatusTrackerProvider.get(), orderRepositoryProvider.get(), paymentRepositoryProvider.get(), analyticsProvider.get(), stringResolverProvider.get(), dispatcherProvider.get());
  }

  /**
   * Parameter order here must match the private constructor and newInstance. Every parameter in
   * this class has a distinct type, so a mismatched order within this class fails to compile
   * rather than silently swapping dependencies.
   */
  public static AuthenticationHandler_Factory create(Provider<Application> applicationProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<OrderStatusTracker> orderStatusTrackerProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider, Provider<Analytics> analyticsProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AuthenticationHandler_Factory(applicationProvider, authenticationRepositoryProvider, userRepositoryProvider, profileRepositoryProvider, accountPreferencesRepositoryProvider, orderStatusTrackerProvider, orderRepositoryProvider, paymentRepositoryProvider, analyticsProvider, stringResolverProvider, dispatcherProvider);
  }

  /**
   * Takes ready-made collaborators and bypasses every provider, so a handler can be constructed
   * directly from objects already in hand.
   */
  public static AuthenticationHandler newInstance(Application application,
      AuthenticationRepository authenticationRepository, UserRepository userRepository,
      ProfileRepository profileRepository,
      AccountPreferencesRepository accountPreferencesRepository,
      OrderStatusTracker orderStatusTracker, OrderRepository orderRepository,
      PaymentRepository paymentRepository, Analytics analytics,
      StringResolverInterface stringResolver, CoroutineDispatcher dispatcher) {
    return new AuthenticationHandler(application, authenticationRepository, userRepository, profileRepository, accountPreferencesRepository, orderStatusTracker, orderRepository, paymentRepository, analytics, stringResolver, dispatcher);
  }
}
