/*
 * Produces a RefundApi by resolving a Retrofit from its provider and handing it to
 * NetworkModule.INSTANCE.getRefundAPI, with a null check on the result.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.refund.RefundApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_GetRefundAPIFactory implements Factory<RefundApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_GetRefundAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RefundApi get() {
    return getRefundAPI(retrofitProvider.get());
  }

  /**
   * Only stores the provider. No Retrofit is requested until get() runs, and a null provider would
   * surface only then as a NullPointerException.
   */
  public static NetworkModule_GetRefundAPIFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_GetRefundAPIFactory(retrofitProvider);
  }

  public static RefundApi getRefundAPI(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getRefundAPI(retrofit));
  }
}
