/*
 * Fills the injected fields of a RyoSurveyWebViewFragment. injectMembers takes an AnalyticsAdapter
 * and a RyoSurveyHelper from their providers. It hands the analytics value to the base
 * bottom-sheet fragment's injector and sets ryoSurveyHelper directly. Instances come only from
 * create.
 */
package com.mellatra.android.presentation.ryo;

import com.mellatra.android.data.analytic.AnalyticsAdapter;
import com.mellatra.android.presentation.base.BaseBottomSheetDialogFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RyoSurveyWebViewFragment_MembersInjector implements MembersInjector<RyoSurveyWebViewFragment> {
  private final Provider<AnalyticsAdapter> analyticsProvider;

  private final Provider<RyoSurveyHelper> ryoSurveyHelperProvider;

  private RyoSurveyWebViewFragment_MembersInjector(Provider<AnalyticsAdapter> analyticsProvider,
      Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    this.analyticsProvider = analyticsProvider;
    this.ryoSurveyHelperProvider = ryoSurveyHelperProvider;
  }

  @Override
  public void injectMembers(RyoSurveyWebViewFragment instance) {
    // The analytics field belongs to the base bottom-sheet fragment, so that class's injector sets
    // it before this class's own field is filled.
    BaseBottomSheetDialogFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectRyoSurveyHelper(instance, ryoSurveyHelperProvider.get());
  }

  public static MembersInjector<RyoSurveyWebViewFragment> create(
      Provider<AnalyticsAdapter> analyticsProvider, Provider<RyoSurveyHelper> ryoSurveyHelperProvider) {
    return new RyoSurveyWebViewFragment_MembersInjector(analyticsProvider, ryoSurveyHelperProvider);
  }

  // Writes the field directly, which requires ryoSurveyHelper to be visible within this package. A
  // null argument is stored as is.
  public static void injectRyoSurveyHelper(RyoSurveyWebViewFragment instance,
      RyoSurveyHelper ryoSurveyHelper) {
    instance.ryoSurveyHelper = ryoSurveyHelper;
  }
}
