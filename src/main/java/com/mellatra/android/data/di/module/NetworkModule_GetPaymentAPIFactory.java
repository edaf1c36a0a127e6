/*
 * Supplies a PaymentAPI to Dagger. It takes a Retrofit from the injected provider, passes it to
 * NetworkModule.INSTANCE.getPaymentAPI and rejects a null result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.payment.PaymentAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetPaymentAPIFactory implements Factory<PaymentAPI> {
  /**
   * Resolved again on every get(). This class caches nothing, so each call runs the module method
   * afresh.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetPaymentAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentAPI get() {
    return getPaymentAPI(retrofitProvider.get());
  }

  public static NetworkModule_GetPaymentAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetPaymentAPIFactory(retrofitProvider);
  }

  public static PaymentAPI getPaymentAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getPaymentAPI(retrofit));
  }
}
