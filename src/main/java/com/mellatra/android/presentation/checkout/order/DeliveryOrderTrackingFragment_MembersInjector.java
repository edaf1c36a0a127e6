/*
 * Injects the fields of a DeliveryOrderTrackingFragment from six providers. injectMembers first
 * sets the inherited analytics field through BaseFragment_MembersInjector. It then sets the five
 * fields declared for this fragment through the static inject methods below, each a direct field
 * write. Every call asks each provider afresh, so injecting the same instance again replaces all
 * six fields.
 */
package com.mellatra.android.presentation.checkout.order;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.authentication.AccountPreferencesRepository;
import com.mellatra.android.data.authentication.AuthenticationHandler;
import com.mellatra.android.data.braze.BrazeRepository;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DeliveryOrderTrackingFragment_MembersInjector implements MembersInjector<DeliveryOrderTrackingFragment> {
  /**
   * Holds an AnalyticsAdapter despite its name; its value goes to the base fragment's injector,
   * not to one of the static inject methods of this class.
   */
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider;

  private final Provider<BrazeRepository> brazeRepositoryProvider;

  private final Provider<AuthenticationHandler> authenticationHandlerProvider;

  /**
   * Both dispatcher providers share the type CoroutineDispatcher, so only their position in create
   * and the constructor tells main from IO; swapping those two arguments would still compile and
   * would swap the dispatchers.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private DeliveryOrderTrackingFragment_MembersInjector(
      Provider<AnalyticsAdapter> analyticsProvider,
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

  @Override
  public void injectMembers(DeliveryOrderTrackingFragment instance) {
    // The inherited field is set first, before this fragment's own fields.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectAccountPreferencesRepository(instance, accountPreferencesRepositoryProvider.get());
    injectBrazeRepository(instance, brazeRepositoryProvider.get());
    injectAuthenticationHandler(instance, authenticationHandlerProvider.get());
    injectMainDispatcher(instance, mainDispatcherProvider.get());
    injectIoDispatcher(instance, ioDispatcherProvider.get());
  }

  public static MembersInjector<DeliveryOrderTrackingFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<AccountPreferencesRepository> accountPreferencesRepositoryProvider,
      Provider<BrazeRepository> brazeRepositoryProvider,
      Provider<AuthenticationHandler> authenticationHandlerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // Typed as MembersInjector, so callers use only injectMembers on the result.
    return new DeliveryOrderTrackingFragment_MembersInjector(analyticsProvider, accountPreferencesRepositoryProvider, brazeRepositoryProvider, authenticationHandlerProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  /**
   * Public and static so that other injectors can set this one field alone, as this class itself
   * does with BaseFragment_MembersInjector.injectAnalytics.
   */
  public static void injectAccountPreferencesRepository(DeliveryOrderTrackingFragment instance,
      AccountPreferencesRepository accountPreferencesRepository) {
    instance.accountPreferencesRepository = accountPreferencesRepository;
  }

  public static void injectBrazeRepository(DeliveryOrderTrackingFragment instance,
      BrazeRepository brazeRepository) {
    instance.brazeRepository = brazeRepository;
  }

  public static void injectAuthenticationHandler(DeliveryOrderTrackingFragment instance,
      AuthenticationHandler authenticationHandler) {
    instance.authenticationHandler = authenticationHandler;
  }

  public static void injectMainDispatcher(DeliveryOrderTrackingFragment instance,
      CoroutineDispatcher mainDispatcher) {
    // No check is made that the value is a main-thread dispatcher; whatever the provider returns
    // is stored.
    instance.mainDispatcher = mainDispatcher;
  }

  public static void injectIoDispatcher(DeliveryOrderTrackingFragment instance,
      CoroutineDispatcher ioDispatcher) {
    instance.ioDispatcher = ioDispatcher;
  }
}
