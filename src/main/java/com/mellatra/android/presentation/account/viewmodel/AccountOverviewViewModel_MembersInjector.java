/*
 * Sets the analyticsMParticle field on an already built AccountOverviewViewModel from a stored
 * provider.
 */
package com.mellatra.android.presentation.account.viewmodel;

import com.mellatra.android.data.analytic.AnalyticsAdapter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AccountOverviewViewModel_MembersInjector implements MembersInjector<AccountOverviewViewModel> {
  private final Provider<AnalyticsAdapter> analyticsMParticleProvider;

  private AccountOverviewViewModel_MembersInjector(
      Provider<AnalyticsAdapter> analyticsMParticleProvider) {
    this.analyticsMParticleProvider = analyticsMParticleProvider;
  }

  @Override
  public void injectMembers(AccountOverviewViewModel instance) {
    // Reads the provider on each call, so injecting twice can assign a different adapter if the
    // provider hands out new ones.
    injectAnalyticsMParticle(instance, analyticsMParticleProvider.get());
  }

  public static MembersInjector<AccountOverviewViewModel> create(
      Provider<AnalyticsAdapter> analyticsMParticleProvider) {
    return new AccountOverviewViewModel_MembersInjector(analyticsMParticleProvider);
  }

  /**
   * Static so the view model factory can call it with a resolved value; it writes the field
   * directly, so that field must stay visible within this package.
   */
  public static void injectAnalyticsMParticle(AccountOverviewViewModel instance,
      AnalyticsAdapter analyticsMParticle) {
    instance.analyticsMParticle = analyticsMParticle;
  }
}
