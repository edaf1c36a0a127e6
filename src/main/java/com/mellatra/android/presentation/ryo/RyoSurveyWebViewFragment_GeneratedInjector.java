/*
 * Lets a Hilt component inject dependencies into a RyoSurveyWebViewFragment.
 */
package com.mellatra.android.presentation.ryo;

public interface RyoSurveyWebViewFragment_GeneratedInjector {
  void injectRyoSurveyWebViewFragment(RyoSurveyWebViewFragment ryoSurveyWebViewFragment);
}
