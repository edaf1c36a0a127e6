/*
 * Fills the injectable fields of a HeroPageFragment from two providers. The analytics adapter is
 * set through the base fragment's injector, and the survey helper through this class's own static
 * setter. create stores the providers, and injectMembers later pulls one value from each.
 */
package com.mellatra.android.presentation.hero;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseFragment_MembersInjector;
import com.mellatra.android.presentation.ryo.RyoSurveyHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HeroPageFragment_MembersInjector implements MembersInjector<HeroPageFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<RyoSurveyHelper> ryoSurveyHelperProvider;

  /**
   * Private, so create is the only way to build one; the providers are only stored here and are
   * not resolved yet.
   */
  private HeroPageFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ryoSurveyHelperProvider = ryoSurveyHelperProvider;
  }

  @Override
  public void injectMembers(HeroPageFragment instance) {
    // The base-class field is set before the subclass field. Each call resolves both providers
    // again, so whether instances are shared depends on the providers' bindings.
    BaseFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectRyoSurveyHelper(instance, ryoSurveyHelperProvider.get());
  }

  public static MembersInjector<HeroPageFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    return new HeroPageFragment_MembersInjector(analyticsProvider, ryoSurveyHelperProvider);
  }

  /**
   * Assigns the field directly, so ryoSurveyHelper must stay visible to this package. Being
   * static, it can be reused without an injector instance.
   */
  public static void injectRyoSurveyHelper(HeroPageFragment instance,
      RyoSurveyHelper ryoSurveyHelper) {
    instance.ryoSurveyHelper = ryoSurveyHelper;
  }
}
