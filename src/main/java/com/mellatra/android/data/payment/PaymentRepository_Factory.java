/*
 * Assembles PaymentRepository objects for Dagger from nine providers: the main payment API and its
 * SS2 counterpart, gift card and FreedomPay HPC APIs, order, location and global settings
 * repositories, a coroutine dispatcher and Firebase Crashlytics. create captures the providers,
 * and get resolves all nine on each call and hands them to newInstance, the only place that calls
 * the constructor. The same parameter order in the constructor, create, get and newInstance is
 * what maps each provider to the right constructor slot.
 */
package com.mellatra.android.data.payment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mellatra.android.data.location.LocationRepository;
import com.mellatra.android.data.order.OrderRepository;
import com.mellatra.android.data.payment.payment_ss2.PaymentAPISS2;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PaymentRepository_Factory implements Factory<PaymentRepository> {
  private final Provider<PaymentAPI> paymentAPIProvider;

  /**
   * Resolved together with PaymentAPI on every get, so the repository always receives both API
   * variants whichever one it later uses.
   */
  private final Provider<PaymentAPISS2> paymentAPISS2Provider;

  private final Provider<GiftCardAPI> giftCardAPIProvider;

  private final Provider<FreedomPayHPCAPI> freedomPayHPCAPIProvider;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  /**
   * Private, so instances come only through create; each argument goes straight into the field of
   * the same name.
   */
  private PaymentRepository_Factory(Provider<PaymentAPI> paymentAPIProvider,
      Provider<PaymentAPISS2> paymentAPISS2Provider,
      Provider<GiftCardAPI> giftCardAPIProvider,
      Provider<FreedomPayHPCAPI> freedomPayHPCAPIProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider) {
    this.paymentAPIProvider = paymentAPIProvider;
    this.paymentAPISS2Provider = paymentAPISS2Provider;
    this.giftCardAPIProvider = giftCardAPIProvider;
    this.freedomPayHPCAPIProvider = freedomPayHPCAPIProvider;
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
  }

  @Override
  public PaymentRepository get() {
    // Queries the nine providers left to right on each call, so a new repository is built every
    // time get runs. If a provider throws, the providers after it are never asked and no
    // repository is created.
    return newInstance(paymentAPIProvider.get(), paymentAPISS2Provider.get(), giftCardAPIProvider.get(), freedomPayHPCAPIProvider.get(), orderRepositoryProvider.get(), locationRepositoryProvider.get(), dispatcherProvider.get(), globalSettingsRepositoryProvider.get(), firebaseCrashlyticsProvider.get());
  }

  public static PaymentRepository_Factory create(Provider<PaymentAPI> paymentAPIProvider,
      Provider<PaymentAPISS2> paymentAPISS2Provider,
      Provider<GiftCardAPI> giftCardAPIProvider,
      Provider<FreedomPayHPCAPI> freedomPayHPCAPIProvider,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider) {
    return new PaymentRepository_Factory(paymentAPIProvider, paymentAPISS2Provider, giftCardAPIProvider, freedomPayHPCAPIProvider, orderRepositoryProvider, locationRepositoryProvider, dispatcherProvider, globalSettingsRepositoryProvider, firebaseCrashlyticsProvider);
  }

  /**
   * Parameter names are spelled differently from the fields (paymentApi versus
   * paymentAPIProvider); only position links them to the PaymentRepository constructor, so
   * reordering its parameters means updating this call, get and create together.
   */
  public static PaymentRepository newInstance(PaymentAPI paymentApi, PaymentAPISS2 paymentApiSS2,
      GiftCardAPI giftCardApi, FreedomPayHPCAPI freedomPayHpcApi,
      OrderRepository orderRepository, LocationRepository locationRepository,
      CoroutineDispatcher dispatcher, GlobalSettingsRepository globalSettingsRepository,
      FirebaseCrashlytics crashlytics) {
    return new PaymentRepository(paymentApi, paymentApiSS2, giftCardApi, freedomPayHpcApi, orderRepository, locationRepository, dispatcher, globalSettingsRepository, crashlytics);
  }
}
