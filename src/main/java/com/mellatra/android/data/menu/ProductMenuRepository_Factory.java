/*
 * Builds ProductMenuRepository objects for the dependency-injection graph from seven dependencies:
 * two product menu APIs, two allergen menu APIs, crash reporting, global settings and storage.
 * create() keeps one provider per dependency without resolving any of them. Each get() then
 * fetches all seven and passes them through newInstance(), which is the one place that calls the
 * repository constructor. Callers that already hold the seven objects can call newInstance()
 * directly and skip the providers.
 */
package com.mellatra.android.data.menu;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mellatra.android.data.menu.menu_allergens_ss2.AllergensMenuApiSS2;
import com.mellatra.android.data.menu.menu_ss2.ProductMenuApiSS2;
import com.mellatra.android.data.settings.GlobalSettingsRepository;
import com.mellatra.android.util.ui.StorageUtil;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductMenuRepository_Factory implements Factory<ProductMenuRepository> {
  private final Provider<ProductMenuApi> productMenuApiProvider;

  private final Provider<ProductMenuApiSS2> productMenuApiSS2Provider;

  private final Provider<AllergensMenuApi> allergensMenuApiProvider;

  private final Provider<AllergensMenuApiSS2> allergensMenuApiSS2Provider;

  private final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private final Provider<GlobalSettingsRepository> settingsRepositoryProvider;

  private final Provider<StorageUtil> storageUtilProvider;

  /**
   * Private, so create() is the only way to obtain a factory; it only stores the providers, and
   * nothing is fetched or built until get() runs.
   */
  private ProductMenuRepository_Factory(Provider<ProductMenuApi> productMenuApiProvider,
      Provider<ProductMenuApiSS2> productMenuApiSS2Provider,
      Provider<AllergensMenuApi> allergensMenuApiProvider,
      Provider<AllergensMenuApiSS2> allergensMenuApiSS2Provider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<StorageUtil> storageUtilProvider) {
    this.productMenuApiProvider = productMenuApiProvider;
    this.productMenuApiSS2Provider = productMenuApiSS2Provider;
    this.allergensMenuApiProvider = allergensMenuApiProvider;
    this.allergensMenuApiSS2Provider = allergensMenuApiSS2Provider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.storageUtilProvider = storageUtilProvider;
  }

  @Override
  public ProductMenuRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor-parameter
    // order; if one throws, the later ones are never asked and no repository is built. Each call
    // constructs a new repository, while whether its dependencies are shared is up to the
    // providers.
    return newInstance(productMenuApiProvider.get(), productMenuApiSS2Provider.get(), allergensMenuApiProvider.get(), allergensMenuApiSS2Provider.get(), firebaseCrashlyticsProvider.get(), settingsRepositoryProvider.get(), storageUtilProvider.get());
  }

  public static ProductMenuRepository_Factory create(
      Provider<ProductMenuApi> productMenuApiProvider,
      Provider<ProductMenuApiSS2> productMenuApiSS2Provider,
      Provider<AllergensMenuApi> allergensMenuApiProvider,
      Provider<AllergensMenuApiSS2> allergensMenuApiSS2Provider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider,
      Provider<GlobalSettingsRepository> settingsRepositoryProvider,
      Provider<StorageUtil> storageUtilProvider) {
    return new ProductMenuRepository_Factory(productMenuApiProvider, productMenuApiSS2Provider, allergensMenuApiProvider, allergensMenuApiSS2Provider, firebaseCrashlyticsProvider, settingsRepositoryProvider, storageUtilProvider);
  }

  /**
   * The parameter order here mirrors the repository constructor, so adding or removing a
   * constructor dependency means updating the fields, both parameter lists and both forwarding
   * calls together.
   */
  public static ProductMenuRepository newInstance(ProductMenuApi productMenuApi,
      ProductMenuApiSS2 productMenuApiSS2, AllergensMenuApi allergensMenuApi,
      AllergensMenuApiSS2 allergensMenuApiSS2, FirebaseCrashlytics firebaseCrashlytics,
      GlobalSettingsRepository settingsRepository, StorageUtil storageUtil) {
    return new ProductMenuRepository(productMenuApi, productMenuApiSS2, allergensMenuApi, allergensMenuApiSS2, firebaseCrashlytics, settingsRepository, storageUtil);
  }
}
