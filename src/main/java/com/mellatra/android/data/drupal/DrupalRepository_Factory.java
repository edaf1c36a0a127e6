/*
 * Builds a DrupalRepository for Dagger from a GlobalSettingsRepository and a DrupalApi, each
 * resolved from its own provider only when get() runs. create() wires the providers once, and
 * get() delegates to newInstance, which holds the one constructor call.
 */
package com.mellatra.android.data.drupal;

import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DrupalRepository_Factory implements Factory<DrupalRepository> {
  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private final Provider<DrupalApi> drupalApiProvider;

  private DrupalRepository_Factory(
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<DrupalApi> drupalApiProvider) {
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
    this.drupalApiProvider = drupalApiProvider;
  }

  @Override
  public DrupalRepository get() {
    // Java evaluates arguments left to right, so the settings provider is resolved before the API
    // provider, and each call yields a new repository.
    return newInstance(globalSettingsRepositoryProvider.get(), drupalApiProvider.get());
  }

  public static DrupalRepository_Factory create(
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider,
      Provider<DrupalApi> drupalApiProvider) {
    return new DrupalRepository_Factory(globalSettingsRepositoryProvider, drupalApiProvider);
  }

  public static DrupalRepository newInstance(GlobalSettingsRepository globalSettingsRepository,
      DrupalApi drupalApi) {
    return new DrupalRepository(globalSettingsRepository, drupalApi);
  }
}
