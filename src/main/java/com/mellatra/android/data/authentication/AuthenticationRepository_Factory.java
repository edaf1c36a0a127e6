/*
 * Supplies AuthenticationRepository objects wired to two user account APIs, two user auth APIs, a
 * common API, the GlobalSettingsRepository and a CoroutineDispatcher. The user account and user
 * auth APIs each come as a plain and an SS2 variant, and both members of each pair are passed
 * separately to the repository. create stores seven providers, and every get resolves all of them
 * and calls newInstance, giving a new repository per call.
 */
package com.mellatra.android.data.authentication;

import com.mellatra.android.data.authentication.api.OloUserAccountApi;
import com.mellatra.android.data.authentication.api.OloUserAccountApiSS2;
import com.mellatra.android.data.authentication.api.UserAuthApi;
import com.mellatra.android.data.authentication.api.UserAuthApiSS2;
import com.mellatra.android.data.common.CommonApi;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AuthenticationRepository_Factory implements Factory<AuthenticationRepository> {
  /**
   * The plain and SS2 API providers have distinct types, so each variant comes through its own
   * binding and the two cannot be mixed up by position within this class.
   */
  private final Provider<OloUserAccountApi> oloUserAccountApiProvider;

  private final Provider<OloUserAccountApiSS2> oloUserAccountApiSS2Provider;

  private final Provider<CommonApi> commonApiProvider;

  private final Provider<UserAuthApi> userAuthApiProvider;

  private final Provider<UserAuthApiSS2> userAuthApiSS2Provider;

  private final Provider<GlobalSettingsRepository> settingsRepositoryProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private AuthenticationRepository_Factory(Provider<OloUserAccountApi> oloUserAccountApiProvider,
      Provider<OloUserAccountApiSS2> oloUserAccountApiSS2Provider,
      Provider<CommonApi> commonApiProvider, Provider<UserAuthApi> userAuthApiProvider,
      Provider<UserAuthApiSS2> userAuthApiSS2Provider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.oloUserAccountApiProvider = oloUserAccountApiProvider;
    this.oloUserAccountApiSS2Provider = oloUserAccountApiSS2Provider;
    this.commonApiProvider = commonApiProvider;
    this.userAuthApiProvider = userAuthApiProvider;
    this.userAuthApiSS2Provider = userAuthApiSS2Provider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Providers are queried in declaration order, with each plain API before its SS2 counterpart,
    // then settings and finally the dispatcher. An exception from any of them stops construction
    // and propagates.
    return newInstance(oloUserAccountApiProvider.get(), oloUserAccountApiSS2Provider.get(), commonApiProvider.get(), userAuthApiProvider.get(), userAuthApiSS2Provider.get(), settingsRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * Returns a new factory on each call, unlike the dependency-free factories, which can share one
   * instance.
   */
  public static AuthenticationRepository_Factory create(
      Provider<OloUserAccountApi> oloUserAccountApiProvider,
      Provider<OloUserAccountApiSS2> oloUserAccountApiSS2Provider,
      Provider<CommonApi> commonApiProvider, Provider<UserAuthApi> userAuthApiProvider,
      Provider<UserAuthApiSS2> userAuthApiSS2Provider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AuthenticationRepository_Factory(oloUserAccountApiProvider, oloUserAccountApiSS2Provider, commonApiProvider, userAuthApiProvider, userAuthApiSS2Provider, settingsRepositoryProvider, dispatcherProvider);
  }

  /**
   * Builds the repository from already resolved objects, in the same seven-argument order as get,
   * without touching any provider.
   */
  public static AuthenticationRepository newInstance(OloUserAccountApi oloUserAccountApi,
      OloUserAccountApiSS2 oloUserAccountApiSS2, CommonApi commonApi, UserAuthApi userAuthApi,
      UserAuthApiSS2 userAuthApiSS2, GlobalSettingsRepository settingsRepository,
      CoroutineDispatcher dispatcher) {
    return new AuthenticationRepository(oloUserAccountApi, oloUserAccountApiSS2, commonApi, userAuthApi, userAuthApiSS2, settingsRepository, dispatcher);
  }
}
