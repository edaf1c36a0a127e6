/*
 * Builds AttemptsStoreImpl objects: each get() asks the Context provider and then the Gson
 * provider for a value and passes both to the constructor through newInstance. The constructor is
 * private, so create() is the only way to obtain a factory.
 */
package com.mellatra.android.presentation.home.utils;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AttemptsStoreImpl_Factory implements Factory<AttemptsStoreImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private AttemptsStoreImpl_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AttemptsStoreImpl get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static AttemptsStoreImpl_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new AttemptsStoreImpl_Factory(contextProvider, gsonProvider);
  }

  public static AttemptsStoreImpl newInstance(Context context, Gson gson) {
    return new AttemptsStoreImpl(context, gson);
  }
}
