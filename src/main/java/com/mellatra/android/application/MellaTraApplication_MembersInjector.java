/*
 * Copies two objects from Dagger providers onto a MellaTraApplication instance. injectMembers
 * pulls one value from each provider and passes it to the matching static setter, which writes the
 * field directly.
 */
package com.mellatra.android.application;

import com.mellatra.android.data.analytic.Analytics;
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets the two injected fields of MellaTraApplication. Nothing else on the instance is touched.
 */
public final class MellaTraApplication_MembersInjector implements MembersInjector<MellaTraApplication> {
  /**
   * Queried on each injectMembers call. Whether the same Analytics comes back each time depends on
   * the binding's scope, not on this class.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private MellaTraApplication_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
  }

  /**
   * Fetches and assigns analytics before the remote config manager. Injecting the same instance
   * twice calls each provider again.
   */
  @Override
  public void injectMembers(MellaTraApplication instance) {
    injectAnalyticsProvider(instance, analyticsProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
  }

  public static MembersInjector<MellaTraApplication> create(
      Provider<Analytics> analyticsProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider) {
    return new MellaTraApplication_MembersInjector(analyticsProvider, firebaseRemoteConfigManagerProvider);
  }

  /**
   * Assigns straight to the field, so that field must be visible from this package. The field
   * named analyticsProvider holds an Analytics, not a provider.
   */
  public static void injectAnalyticsProvider(MellaTraApplication instance,
      Analytics analyticsProvider) {
    instance.analyticsProvider = analyticsProvider;
  }

  public static void injectFirebaseRemoteConfigManager(MellaTraApplication instance,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }
}
