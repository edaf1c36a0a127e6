/*
 * Builds CardPaymentViewModel instances for Dagger by reading seven providers and passing their
 * values straight to the constructor through newInstance. Unlike the account overview factory,
 * nothing is set on the object after construction here.
 */
package com.mellatra.android.presentation.account.viewmodel;

import android.app.Application;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.common.SessionHandler;
import com.mellatra.android.data.payment.InvalidCVVDataStore;
import com.mellatra.android.data.payment.PaymentRepository;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CardPaymentViewModel_Factory implements Factory<CardPaymentViewModel> {
  /**
   * The Application is passed in directly, giving the view model an application-level context
   * rather than one tied to a screen.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<InvalidCVVDataStore> invalidCVVDataStoreProvider;

  private final Provider<SessionHandler> sessionHandlerProvider;

  private final Provider<GlobalSettingsRepository> settingsRepositoryProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * A single dispatcher here, unlike the separate main and IO dispatchers of the account overview
   * factory.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private so that instances come only from create(); providers are stored without being read.
   */
  private CardPaymentViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<InvalidCVVDataStore> invalidCVVDataStoreProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.invalidCVVDataStoreProvider = invalidCVVDataStoreProvider;
    this.sessionHandlerProvider = sessionHandlerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CardPaymentViewModel get() {
    // Each call reads all seven providers and builds a new view model; argument order must match
    // the constructor parameters.
    return newInstance(applicationProvider.get(), paymentRepositoryProvider.get(), invalidCVVDataStoreProvider.get(), sessionHandlerProvider.get(), settingsRepositoryProvider.get(), analyticsProvider.get(), dispatcherProvider.get());
  }

  /**
   * Wraps the seven providers in the constructor's order without reading any of them.
   */
  public static CardPaymentViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<InvalidCVVDataStore> invalidCVVDataStoreProvider,
      Provider<SessionHandler> sessionHandlerProvider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<Analytics> analyticsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CardPaymentViewModel_Factory(applicationProvider, paymentRepositoryProvider, invalidCVVDataStoreProvider, sessionHandlerProvider, settingsRepositoryProvider, analyticsProvider, dispatcherProvider);
  }

  /**
   * Lets callers build the view model from ready values; the parameter order matches get() and the
   * constructor.
   */
  public static CardPaymentViewModel newInstance(Application application,
      PaymentRepository paymentRepository, InvalidCVVDataStore invalidCVVDataStore,
      SessionHandler sessionHandler, GlobalSettingsRepository settingsRepository,
      Analytics analytics, CoroutineDispatcher dispatcher) {
    return new CardPaymentViewModel(application, paymentRepository, invalidCVVDataStore, sessionHandler, settingsRepository, analytics, dispatcher);
  }
}
