/*
 * Creates AndroidResourceProvider objects from a Context provider. create wraps the provider, and
 * each get call fetches a Context and passes it to newInstance, which invokes the constructor.
 * newInstance can also be called directly with a Context already at hand.
 */
package com.mellatra.android.presentation.home.stringsProvider;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AndroidResourceProvider_Factory implements Factory<AndroidResourceProvider> {
  private final Provider<Context> contextProvider;

  private AndroidResourceProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AndroidResourceProvider get() {
    // Resolves the Context on every call, so each result is a new AndroidResourceProvider built
    // around whatever Context the provider returns.
    return newInstance(contextProvider.get());
  }

  public static AndroidResourceProvider_Factory create(Provider<Context> contextProvider) {
    return new AndroidResourceProvider_Factory(contextProvider);
  }

  /**
   * Performs no checks on context and hands it straight to the constructor.
   */
  public static AndroidResourceProvider newInstance(Context context) {
    return new AndroidResourceProvider(context);
  }
}
