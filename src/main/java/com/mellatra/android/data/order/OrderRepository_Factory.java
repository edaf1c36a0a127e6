/*
 * Supplies OrderRepository objects built from six API clients (OloOrderApi, OrderAPI, ImHereAPI,
 * DeliveryAPI, OrderApiSS2, OloOrderApiSS2) plus the global settings repository. The factory holds
 * one provider per constructor parameter. get() resolves all seven on every call and hands them to
 * newInstance(), the only place that calls the constructor. Any change to the repository
 * constructor must therefore be mirrored in the fields, both parameter lists and both forwarding
 * calls.
 */
package com.mellatra.android.data.order;

import com.mellatra.android.data.location.DeliveryAPI;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderRepository_Factory implements Factory<OrderRepository> {
  private final Provider<OloOrderApi> oloOrderApiProvider;

  private final Provider<OrderAPI> orderAPIProvider;

  private final Provider<ImHereAPI> imHereAPIProvider;

  private final Provider<DeliveryAPI> deliveryAPIProvider;

  private final Provider<OrderApiSS2> orderAPISS2Provider;

  private final Provider<OloOrderApiSS2> oloOrderApiSS2Provider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private OrderRepository_Factory(Provider<OloOrderApi> oloOrderApiProvider,
      Provider<OrderAPI> orderAPIProvider, Provider<ImHereAPI> imHereAPIProvider,
      Provider<DeliveryAPI> deliveryAPIProvider, Provider<OrderApiSS2> orderAPISS2Provider,
      Provider<OloOrderApiSS2> oloOrderApiSS2Provider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    this.oloOrderApiProvider = oloOrderApiProvider;
    this.orderAPIProvider = orderAPIProvider;
    this.imHereAPIProvider = imHereAPIProvider;
    this.deliveryAPIProvider = deliveryAPIProvider;
    this.orderAPISS2Provider = orderAPISS2Provider;
    this.oloOrderApiSS2Provider = oloOrderApiSS2Provider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
  }

  @Override
  public OrderRepository get() {
    // A new repository is built on each call; providers are resolved left to right, so one that
    // throws leaves the later ones untouched and its exception reaches the caller of get().
    return newInstance(oloOrderApiProvider.get(), orderAPIProvider.get(), imHereAPIProvider.get(), deliveryAPIProvider.get(), orderAPISS2Provider.get(), oloOrderApiSS2Provider.get(), globalSettingsRepositoryProvider.get());
  }

  public static OrderRepository_Factory create(Provider<OloOrderApi> oloOrderApiProvider,
      Provider<OrderAPI> orderAPIProvider, Provider<ImHereAPI> imHereAPIProvider,
      Provider<DeliveryAPI> deliveryAPIProvider, Provider<OrderApiSS2> orderAPISS2Provider,
      Provider<OloOrderApiSS2> oloOrderApiSS2Provider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    // The providers are stored as given and not resolved here; resolution, and any failure in it,
    // happens only when get() runs.
    return new OrderRepository_Factory(oloOrderApiProvider, orderAPIProvider, imHereAPIProvider, deliveryAPIProvider, orderAPISS2Provider, oloOrderApiSS2Provider, globalSettingsRepositoryProvider);
  }

  public static OrderRepository newInstance(OloOrderApi oloOrderApi, OrderAPI orderAPI,
      ImHereAPI imHereAPI, DeliveryAPI deliveryAPI, OrderApiSS2 orderAPISS2,
      OloOrderApiSS2 oloOrderApiSS2, GlobalSettingsRepository globalSettingsRepository) {
    // The arguments follow the constructor's order, with the two Olo clients split by the plain,
    // ImHere and delivery clients rather than grouped together.
    return new OrderRepository(oloOrderApi, orderAPI, imHereAPI, deliveryAPI, orderAPISS2, oloOrderApiSS2, globalSettingsRepository);
  }
}
