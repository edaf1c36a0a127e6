/*
 * Dagger Factory for PaymentAPISS2. get() fetches a Retrofit from retrofitProvider and passes it
 * to the static getPaymentAPISS2, which delegates to the shared NetworkModule instance.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.payment.payment_ss2.PaymentAPISS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetPaymentAPISS2Factory implements Factory<PaymentAPISS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetPaymentAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PaymentAPISS2 get() {
    return getPaymentAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetPaymentAPISS2Factory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetPaymentAPISS2Factory(retrofitProvider);
  }

  /**
   * If the module method returns null, checkNotNullFromProvides throws NullPointerException, so
   * callers never receive a null PaymentAPISS2.
   */
  public static PaymentAPISS2 getPaymentAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getPaymentAPISS2(retrofit));
  }
}
