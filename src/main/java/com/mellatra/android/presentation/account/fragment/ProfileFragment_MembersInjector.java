/*
 * Gives a ProfileFragment its analytics adapter and its remote-config manager. Each of two stored
 * providers is asked for a value, and the results are written into the fragment's fields. Unlike
 * the other fragment injectors here, the second dependency is FirebaseRemoteConfigManager rather
 * than a survey helper.
 */
package com.mellatra.android.presentation.account.fragment;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.data.appConfig.FirebaseRemoteConfigManager;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  /**
   * Both providers stay uncalled until injectMembers, so constructing the injector creates no
   * dependencies.
   */
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private ProfileFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider) {
    this.analyticsProvider = analyticsProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider) {
    return new ProfileFragment_MembersInjector(analyticsProvider, firebaseRemoteConfigManagerProvider);
  }

  /**
   * Assigns firebaseRemoteConfigManager directly, so the field must be accessible from this
   * package. It is static, so no injector instance is required.
   */
  public static void injectFirebaseRemoteConfigManager(ProfileFragment instance,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }
}
