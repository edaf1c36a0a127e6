/*
 * Supplies AppVersionCheckRepository objects backed by an AppVersionCheckApi: create keeps the API
 * provider, and each get asks it for an API and wraps it in a new repository through newInstance.
 */
package com.mellatra.android.data.appVersionCheck;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppVersionCheckRepository_Factory implements Factory<AppVersionCheckRepository> {
  private final Provider<AppVersionCheckApi> appVersionCheckAPIProvider;

  /**
   * Private, so create is the only way to obtain this factory; the provider is stored without a
   * check and is first used in get.
   */
  private AppVersionCheckRepository_Factory(Provider<AppVersionCheckApi> appVersionCheckAPIProvider) {
    this.appVersionCheckAPIProvider = appVersionCheckAPIProvider;
  }

  @Override
  public AppVersionCheckRepository get() {
    return newInstance(appVersionCheckAPIProvider.get());
  }

  public static AppVersionCheckRepository_Factory create(
      Provider<AppVersionCheckApi> appVersionCheckAPIProvider) {
    return new AppVersionCheckRepository_Factory(appVersionCheckAPIProvider);
  }

  public static AppVersionCheckRepository newInstance(AppVersionCheckApi appVersionCheckAPI) {
    return new AppVersionCheckRepository(appVersionCheckAPI);
  }
}
