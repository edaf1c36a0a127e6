/*
 * Yields a Retrofit from NetworkModule.INSTANCE.getLegacySSMAClientSS2 using a TokenAuthenticator
 * and a TokenRefreshInterceptor taken from providers. create only records both providers. On each
 * get() they are resolved, authenticator before interceptor, and passed to the static
 * getLegacySSMAClientSS2, which turns a null result into a NullPointerException. Results are not
 * cached, so repeated get() calls go to NetworkModule each time.
 */
package com.mellatra.android.data.di.module;

import com.mellatra.android.data.network.TokenAuthenticator;
import com.mellatra.android.data.network.TokenRefreshInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_GetLegacySSMAClientSS2Factory implements Factory<Retrofit> {
  // Both providers are stored untouched; resolving them is deferred to get().
  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  private final Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider;

  private NetworkModule_GetLegacySSMAClientSS2Factory(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
    this.tokenRefreshInterceptorProvider = tokenRefreshInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    return getLegacySSMAClientSS2(tokenAuthenticatorProvider.get(), tokenRefreshInterceptorProvider.get());
  }

  public static NetworkModule_GetLegacySSMAClientSS2Factory create(
      Provider<TokenAuthenticator> tokenAuthenticatorProvider,
      Provider<TokenRefreshInterceptor> tokenRefreshInterceptorProvider) {
    return new NetworkModule_GetLegacySSMAClientSS2Factory(tokenAuthenticatorProvider, tokenRefreshInterceptorProvider);
  }

  // Public so a caller that already has both dependencies can bypass the providers and still get
  // the null check.
  public static Retrofit getLegacySSMAClientSS2(TokenAuthenticator tokenAuthenticator,
      TokenRefreshInterceptor tokenRefreshInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getLegacySSMAClientSS2(tokenAuthenticator, tokenRefreshInterceptor));
  }
}
