/*
 * Produces a RyoSurveyHelper by resolving a Context and passing it to provideRYOSurveyHelper on
 * the static AppModule.INSTANCE; no module field is needed, and each get() call repeats the
 * lookup.
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.presentation.ryo.RyoSurveyHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideRYOSurveyHelperFactory implements Factory<RyoSurveyHelper> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideRYOSurveyHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RyoSurveyHelper get() {
    return provideRYOSurveyHelper(contextProvider.get());
  }

  public static AppModule_ProvideRYOSurveyHelperFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideRYOSurveyHelperFactory(contextProvider);
  }

  /**
   * Static form for callers that already hold a Context; a null module result throws
   * NullPointerException.
   */
  public static RyoSurveyHelper provideRYOSurveyHelper(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRYOSurveyHelper(context));
  }
}
