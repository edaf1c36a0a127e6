/*
 * Fills an AccountOverviewFragment's two injected fields. It asks an analytics provider and a
 * survey-helper provider for one value each, then writes those values into the fragment.
 */
package com.mellatra.android.presentation.account.fragment;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.presentation.ryo.RyoSurveyHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AccountOverviewFragment_MembersInjector implements MembersInjector<AccountOverviewFragment> {
  /**
   * Both providers are stored without being called. They are read only inside injectMembers, so no
   * dependency is resolved when the injector is built.
   */
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<RyoSurveyHelper> ryoSurveyHelperProvider;

  private AccountOverviewFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ryoSurveyHelperProvider = ryoSurveyHelperProvider;
  }

  @Override
  public void injectMembers(AccountOverviewFragment instance) {
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectRyoSurveyHelper(instance, ryoSurveyHelperProvider.get());
  }

  public static MembersInjector<AccountOverviewFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    return new AccountOverviewFragment_MembersInjector(analyticsProvider, ryoSurveyHelperProvider);
  }

  /**
   * Assigns the field directly, so ryoSurveyHelper must be reachable from this package. It is
   * public and static, so it can be used without an injector instance.
   */
  public static void injectRyoSurveyHelper(AccountOverviewFragment instance,
      RyoSurveyHelper ryoSurveyHelper) {
    instance.ryoSurveyHelper = ryoSurveyHelper;
  }
}
