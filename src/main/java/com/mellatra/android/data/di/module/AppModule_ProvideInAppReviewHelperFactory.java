/*
 * Turns a Context into an InAppReviewHelper through AppModule.INSTANCE, a single static module
 * object, so unlike the instance-module factories it stores no module and create() takes none.
 * Each get() resolves the Context again and calls the module again.
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.presentation.home.InAppReviewHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideInAppReviewHelperFactory implements Factory<InAppReviewHelper> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideInAppReviewHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InAppReviewHelper get() {
    return provideInAppReviewHelper(contextProvider.get());
  }

  public static AppModule_ProvideInAppReviewHelperFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideInAppReviewHelperFactory(contextProvider);
  }

  public static InAppReviewHelper provideInAppReviewHelper(Context context) {
    // A null from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInAppReviewHelper(context));
  }
}
