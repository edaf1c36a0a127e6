/*
 * Builds a LocationRepository from eleven dependencies: location, places, delivery and
 * delivery-estimate APIs, a string resolver, UserAuthApi and UserAuthApiSS2, the global settings
 * repository, and LocationApiSS2, LocationPlacesApiSS2 and DeliveryEstimateApiSS2. Each is held as
 * a Provider in a final field set by the private constructor, which only create() calls. get()
 * resolves all eleven in declaration order and passes them to newInstance, the one call site of
 * the repository constructor, so every get() yields a new repository.
 */
package com.mellatra.android.data.location;

import com.mellatra.android.data.authentication.api.UserAuthApi;
import com.mellatra.android.data.authentication.api.UserAuthApiSS2;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.util.StringResolverInterface;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocationRepository_Factory implements Factory<LocationRepository> {
  private final Provider<LocationApi> locationApiProvider;

  private final Provider<LocationPlacesApi> locationPlacesApiProvider;

  private final Provider<DeliveryAPI> deliveryAPIProvider;

  private final Provider<DeliveryEstimateAPI> deliveryEstimateAPIProvider;

  private final Provider<StringResolverInterface> stringResolverProvider;

  private final Provider<UserAuthApi> userAuthApiProvider;

  private final Provider<UserAuthApiSS2> userAuthApiSS2Provider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<LocationApiSS2> locationApiSS2Provider;

  private final Provider<LocationPlacesApiSS2> locationPlacesApiSS2Provider;

  private final Provider<DeliveryEstimateApiSS2> deliveryEstimateAPISS2Provider;

  /**
   * Parameter order here must match create(), get() and newInstance. Adding a dependency means a
   * new field, a parameter in both constructors and in newInstance, and one more provider call in
   * get().
   */
  private LocationRepository_Factory(Provider<LocationApi> locationApiProvider,
      Provider<LocationPlacesApi> locationPlacesApiProvider,
      Provider<DeliveryAPI> deliveryAPIProvider,
      Provider<DeliveryEstimateAPI> deliveryEstimateAPIProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<UserAuthApi> userAuthApiProvider,
      Provider<UserAuthApiSS2> userAuthApiSS2Provider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<LocationApiSS2> locationApiSS2Provider,
      Provider<LocationPlacesApiSS2> locationPlacesApiSS2Provider,
      Provider<DeliveryEstimateApiSS2> deliveryEstimateAPISS2Provider) {
    this.locationApiProvider = locationApiProvider;
    this.locationPlacesApiProvider = locationPlacesApiProvider;
    this.deliveryAPIProvider = deliveryAPIProvider;
    this.deliveryEstimateAPIProvider = deliveryEstimateAPIProvider;
    this.stringResolverProvider = stringResolverProvider;
    this.userAuthApiProvider = userAuthApiProvider;
    this.userAuthApiSS2Provider = userAuthApiSS2Provider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.locationApiSS2Provider = locationApiSS2Provider;
    this.locationPlacesApiSS2Provider = locationPlacesApiSS2Provider;
    this.deliveryEstimateAPISS2Provider = deliveryEstimateAPISS2Provider;
  }

  @Override
  public LocationRepository get() {
    // Each provider is asked for its value once per call, left to right from locationApiProvider
    // to deliveryEstimateAPISS2Provider. If any of them throws, the later ones are not resolved
    // and no repository is created.
    return newInstance(locationApiProvider.get(), locationPlacesApiProvider.get(), deliveryAPIProvider.get(), deliveryEstimateAPIProvider.get(), stringResolverProvider.get(), userAuthApiProvider.get(), userAuthApiSS2Provider.get(), globalSettingsRepositoryProvider.get(), locationApiSS2Provider.get(), locationPlacesApiSS2Provider.get(), deliveryEstimateAPISS2Provider.get());
  }

  /**
   * Wraps the providers without resolving any of them; resolution waits until get() is called, so
   * creating the factory touches none of the eleven dependencies.
   */
  public static LocationRepository_Factory create(Provider<LocationApi> locationApiProvider,
      Provider<LocationPlacesApi> locationPlacesApiProvider,
      Provider<DeliveryAPI> deliveryAPIProvider,
      Provider<DeliveryEstimateAPI> deliveryEstimateAPIProvider,
      Provider<StringResolverInterface> stringResolverProvider,
      Provider<UserAuthApi> userAuthApiProvider,
      Provider<UserAuthApiSS2> userAuthApiSS2Provider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<LocationApiSS2> locationApiSS2Provider,
      Provider<LocationPlacesApiSS2> locationPlacesApiSS2Provider,
      Provider<DeliveryEstimateApiSS2> deliveryEstimateAPISS2Provider) {
    return new LocationRepository_Factory(locationApiProvider, locationPlacesApiProvider, deliveryAPIProvider, deliveryEstimateAPIProvider, stringResolverProvider, userAuthApiProvider, userAuthApiSS2Provider, globalSettingsRepositoryProvider, locationApiSS2Provider, locationPlacesApiSS2Provider, deliveryEstimateAPISS2Provider);
  }

  /**
   * Callers can pass already-built APIs here directly; nothing here checks them for null before
   * the LocationRepository constructor runs.
   */
  public static LocationRepository newInstance(LocationApi locationApi,
      LocationPlacesApi locationPlacesApi, DeliveryAPI deliveryAPI,
      DeliveryEstimateAPI deliveryEstimateAPI, StringResolverInterface stringResolver,
      UserAuthApi userAuthApi, UserAuthApiSS2 userAuthApiSS2,
      GlobalSettingsRepository globalSettingsRepository, LocationApiSS2 locationApiSS2,
      LocationPlacesApiSS2 locationPlacesApiSS2,
      DeliveryEstimateApiSS2 deliveryEstimateAPISS2) {
    return new LocationRepository(locationApi, locationPlacesApi, deliveryAPI, deliveryEstimateAPI, stringResolver, userAuthApi, userAuthApiSS2, globalSettingsRepository, locationApiSS2, locationPlacesApiSS2, deliveryEstimateAPISS2);
  }
}
