/*
 * Provides the StringResolverInterface binding by resolving a Context and handing it to
 * providesStringResolver on the static AppModule.INSTANCE. Each get() call resolves the Context
 * and calls the module anew, because the factory caches nothing.
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.util.StringResolverInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesStringResolverFactory implements Factory<StringResolverInterface> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvidesStringResolverFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StringResolverInterface get() {
    return providesStringResolver(contextProvider.get());
  }

  public static AppModule_ProvidesStringResolverFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvidesStringResolverFactory(contextProvider);
  }

  public static StringResolverInterface providesStringResolver(Context context) {
    // A null result from the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesStringResolver(context));
  }
}
