/*
 * Dagger factory that builds a FeatureFlagViewModel from the feature flag repository and the
 * Android Application. Each get resolves both providers and constructs a new view model.
 * newInstance serves callers already holding both values.
 */
package com.mellatra.android.presentation.debug;

import android.app.Application;

import com.mellatra.android.data.featureflag.FeatureFlagRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeatureFlagViewModel_Factory implements Factory<FeatureFlagViewModel> {
  private final Provider<FeatureFlagRepository> featureFlagRepositoryProvider;

  private final Provider<Application> applicationProvider;

  private FeatureFlagViewModel_Factory(
      Provider<FeatureFlagRepository> featureFlagRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.featureFlagRepositoryProvider = featureFlagRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FeatureFlagViewModel get() {
    // Both providers are resolved here, not in the constructor, so building the factory creates
    // neither dependency.
    return newInstance(featureFlagRepositoryProvider.get(), applicationProvider.get());
  }

  /**
   * Only way to obtain the factory, since its constructor is private.
   */
  public static FeatureFlagViewModel_Factory create(
      Provider<FeatureFlagRepository> featureFlagRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new FeatureFlagViewModel_Factory(featureFlagRepositoryProvider, applicationProvider);
  }

  public static FeatureFlagViewModel newInstance(FeatureFlagRepository featureFlagRepository,
      Application application) {
    return new FeatureFlagViewModel(featureFlagRepository, application);
  }
}
