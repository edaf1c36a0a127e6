/*
 * Dagger Factory for RefundApiSS2. get() resolves a Retrofit and calls the static getRefundAPISS2,
 * which asks NetworkModule.INSTANCE and rejects a null result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.refund.RefundApiSS2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetRefundAPISS2Factory implements Factory<RefundApiSS2> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetRefundAPISS2Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefundApiSS2 get() {
    return getRefundAPISS2(retrofitProvider.get());
  }

  public static NetworkModule_GetRefundAPISS2Factory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetRefundAPISS2Factory(retrofitProvider);
  }

  /**
   * Accepts the Retrofit directly, so callers can skip the provider. The module method receives
   * exactly the Retrofit passed here.
   */
  public static RefundApiSS2 getRefundAPISS2(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getRefundAPISS2(retrofit));
  }
}
