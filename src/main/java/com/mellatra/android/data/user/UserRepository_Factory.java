/*
 * Builds UserRepository objects for Dagger from nine providers: the account, order and
 * authentication APIs in plain and SS2 variants, the authentication repository, the global
 * settings repository and a coroutine dispatcher. create captures the providers in final fields
 * without resolving them. get resolves all nine on each call and forwards them to newInstance, the
 * only place in this class that invokes the UserRepository constructor. No provider is queried
 * until get runs, so building the factory does not build any dependency.
 */
package com.mellatra.android.data.user;

import com.mellatra.android.data.authentication.AuthenticationRepository;
import com.mellatra.android.data.authentication.api.OloUserAccountApi;
import com.mellatra.android.data.authentication.api.OloUserAccountApiSS2;
import com.mellatra.android.data.authentication.api.UserAuthApi;
import com.mellatra.android.data.authentication.api.UserAuthApiSS2;
import com.mellatra.android.data.order.OrderAPI;
import com.mellatra.android.data.order.OrderApiSS2;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UserRepository_Factory implements Factory<UserRepository> {
  /**
   * The plain and SS2 providers for the account, auth and order APIs are kept as separate fields,
   * so the repository receives both variants of each.
   */
  private final Provider<OloUserAccountApi> oloUserAccountApiProvider;

  private final Provider<OloUserAccountApiSS2> oloUserAccountApiSS2Provider;

  private final Provider<OrderAPI> orderApiProvider;

  private final Provider<UserAuthApi> userAuthApiProvider;

  private final Provider<UserAuthApiSS2> userAuthApiSS2Provider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<OrderApiSS2> orderAPISS2Provider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Private, so instances come only from create; the nine providers are stored as given, without
   * null checks.
   */
  private UserRepository_Factory(Provider<OloUserAccountApi> oloUserAccountApiProvider,
      Provider<OloUserAccountApiSS2> oloUserAccountApiSS2Provider,
      Provider<OrderAPI> orderApiProvider, Provider<UserAuthApi> userAuthApiProvider,
      Provider<UserAuthApiSS2> userAuthApiSS2Provider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<OrderApiSS2> orderAPISS2Provider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.oloUserAccountApiProvider = oloUserAccountApiProvider;
    this.oloUserAccountApiSS2Provider = oloUserAccountApiSS2Provider;
    this.orderApiProvider = orderApiProvider;
    this.userAuthApiProvider = userAuthApiProvider;
    this.userAuthApiSS2Provider = userAuthApiSS2Provider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.orderAPISS2Provider = orderAPISS2Provider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UserRepository get() {
    // Resolves the providers in the same order as the constructor parameters. If any provider
    // throws, no repository is built. Each successful call returns a distinct UserRepository.
    return newInstance(oloUserAccountApiProvider.get(), oloUserAccountApiSS2Provider.get(), orderApiProvider.get(), userAuthApiProvider.get(), userAuthApiSS2Provider.get(), authenticationRepositoryProvider.get(), globalSettingsRepositoryProvider.get(), orderAPISS2Provider.get(), dispatcherProvider.get());
  }

  public static UserRepository_Factory create(
      Provider<OloUserAccountApi> oloUserAccountApiProvider,
      Provider<OloUserAccountApiSS2> oloUserAccountApiSS2Provider,
      Provider<OrderAPI> orderApiProvider, Provider<UserAuthApi> userAuthApiProvider,
      Provider<UserAuthApiSS2> userAuthApiSS2Provider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<OrderApiSS2> orderAPISS2Provider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new UserRepository_Factory(oloUserAccountApiProvider, oloUserAccountApiSS2Provider, orderApiProvider, userAuthApiProvider, userAuthApiSS2Provider, authenticationRepositoryProvider, globalSettingsRepositoryProvider, orderAPISS2Provider, dispatcherProvider);
  }

  /**
   * Parameter order mirrors the UserRepository constructor. The SS2 order API comes eighth, after
   * the two repositories rather than next to OrderAPI, and the dispatcher is last; get depends on
   * this exact sequence.
   */
  public static UserRepository newInstance(OloUserAccountApi oloUserAccountApi,
      OloUserAccountApiSS2 oloUserAccountApiSS2, OrderAPI orderApi, UserAuthApi userAuthApi,
      UserAuthApiSS2 userAuthApiSS2, AuthenticationRepository authenticationRepository,
      GlobalSettingsRepository globalSettingsRepository, OrderApiSS2 orderAPISS2,
      CoroutineDispatcher dispatcher) {
    return new UserRepository(oloUserAccountApi, oloUserAccountApiSS2, orderApi, userAuthApi, userAuthApiSS2, authenticationRepository, globalSettingsRepository, orderAPISS2, dispatcher);
  }
}
