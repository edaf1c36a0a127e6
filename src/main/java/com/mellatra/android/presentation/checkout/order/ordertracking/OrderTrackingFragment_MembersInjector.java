/*
 * Fills the injectable fields of an OrderTrackingFragment from six providers that create stores
 * once. injectMembers then takes one value from each provider and writes it into the fragment. It
 * sets the analytics field through BaseFragment_MembersInjector first, then the five fields
 * declared on this fragment, using the static inject methods. Each injectMembers call calls get on
 * every provider again, and the provider decides whether that returns a new object.
 */
package com.mellatra.android.presentation.checkout.order.ordertracking;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.braze.BrazeRepository;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OrderTrackingFragment_MembersInjector implements MembersInjector<OrderTrackingFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<BrazeRepository> brazeRepositoryProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  // The main and io dispatchers share the type CoroutineDispatcher, so only their position in the
  // create arguments tells them apart. Swapping the two still compiles but gives the fragment the
  // wrong dispatcher.
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private OrderTrackingFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<BrazeRepository> brazeRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.analyticsProvider = analyticsProvider;
    this.accountPreferencesRepositoryProvider = accountPreferencesRepositoryProvider;
    this.brazeRepositoryProvider = brazeRepositoryProvider;
    this.authenticationHandlerProvider = authenticationHandlerProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static MembersInjector<OrderTrackingFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<BrazeRepository> brazeRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new OrderTrackingFragment_MembersInjector(analyticsProvider, accountPreferencesRepositoryProvider, brazeRepositoryProvider, authenticationHandlerProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  @Override
  public void injectMembers(OrderTrackingFragment instance) {
    // The analytics field belongs to the base fragment, so the base injector sets it. Fields are
    // written one at a time, so if a later provider throws, the fields already set stay set.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectAccountPreferencesRepository(instance, accountPreferencesRepositoryProvider.get());
    injectBrazeRepository(instance, brazeRepositoryProvider.get());
    injectAuthenticationHandler(instance, authenticationHandlerProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  // Each static inject method assigns one field directly with no null check, so passing null
  // stores null. It can be called without building an injector.
  public static void injectAccountPreferencesRepository(OrderTrackingFragment instance,
      AccountPreferencesRepository accountPreferencesRepository) {
    instance.accountPreferencesRepository = accountPreferencesRepository;
  }

  public static void injectBrazeRepository(OrderTrackingFragment instance,
      BrazeRepository brazeRepository) {
    instance.brazeRepository = brazeRepository;
  }

  public static void injectAuthenticationHandler(OrderTrackingFragment instance,
      AuthenticationHandler authenticationHandler) {
    instance.authenticationHandler = authenticationHandler;
  }

  public static void injectMainDispatcher(OrderTrackingFragment instance,
      CoroutineDispatcher mainDispatcher) {
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectIoDispatcher(OrderTrackingFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
