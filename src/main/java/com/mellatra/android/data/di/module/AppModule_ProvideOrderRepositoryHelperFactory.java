/*
 * Builds an OrderRepositoryHelper from a Context by calling provideOrderRepositoryHelper on the
 * static AppModule.INSTANCE; the factory stores only the Context provider and calls the module
 * again on every get().
 */
package com.mellatra.android.data.di.module;

import android.content.Context;

import com.mellatra.android.data.order.OrderRepositoryHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideOrderRepositoryHelperFactory implements Factory<OrderRepositoryHelper> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideOrderRepositoryHelperFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OrderRepositoryHelper get() {
    return provideOrderRepositoryHelper(contextProvider.get());
  }

  public static AppModule_ProvideOrderRepositoryHelperFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideOrderRepositoryHelperFactory(contextProvider);
  }

  public static OrderRepositoryHelper provideOrderRepositoryHelper(Context context) {
    // checkNotNullFromProvides enforces a non-null result, so a module method that returns null
    // fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOrderRepositoryHelper(context));
  }
}
