/*
 * Supplies FirebaseRemoteConfigManager objects that depend on an ExperienceQMMonitor and the
 * GlobalSettingsRepository. create captures one provider for each, and every get resolves both and
 * calls newInstance, so each call yields a new manager.
 */
package com.mellatra.android.data.appConfig;

import com.mellatra.android.data.analytic.ExperienceQMMonitor;
import com.mellatra.android.data.settings.GlobalSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseRemoteConfigManager_Factory implements Factory<FirebaseRemoteConfigManager> {
  private final Provider<ExperienceQMMonitor> experienceQMMonitorProvider;

  private final Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider;

  private FirebaseRemoteConfigManager_Factory(
      Provider<ExperienceQMMonitor> experienceQMMonitorProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    this.experienceQMMonitorProvider = experienceQMMonitorProvider;
    this.globalSettingsRepositoryProvider = globalSettingsRepositoryProvider;
  }

  @Override
  public FirebaseRemoteConfigManager get() {
    // The monitor provider is asked first and the settings repository provider second, matching
    // the positional order that newInstance forwards to the constructor.
    return newInstance(experienceQMMonitorProvider.get(), globalSettingsRepositoryProvider.get());
  }

  public static FirebaseRemoteConfigManager_Factory create(
      Provider<ExperienceQMMonitor> experienceQMMonitorProvider,
      Provider<GlobalSettingsRepository> globalSettingsRepositoryProvider) {
    return new FirebaseRemoteConfigManager_Factory(experienceQMMonitorProvider, globalSettingsRepositoryProvider);
  }

  /**
   * Takes ready objects and skips the providers, so a manager can be built directly from a monitor
   * and settings repository already in hand.
   */
  public static FirebaseRemoteConfigManager newInstance(
      ExperienceQMMonitor experienceQMMonitor, GlobalSettingsRepository globalSettingsRepository) {
    return new FirebaseRemoteConfigManager(experienceQMMonitor, globalSettingsRepository);
  }
}
