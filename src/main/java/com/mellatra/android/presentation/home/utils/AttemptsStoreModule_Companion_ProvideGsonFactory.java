/*
 * Supplies a Gson by delegating to AttemptsStoreModule.Companion.provideGson(). create() returns
 * one shared factory held in a nested class that is set up on first use.
 */
package com.mellatra.android.presentation.home.utils;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AttemptsStoreModule_Companion_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static AttemptsStoreModule_Companion_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    // checkNotNullFromProvides throws if the module method returns null, so a null Gson is never
    // handed on.
    return Preconditions.checkNotNullFromProvides(AttemptsStoreModule.Companion.provideGson());
  }

  private static final class InstanceHolder {
    static final AttemptsStoreModule_Companion_ProvideGsonFactory INSTANCE = new AttemptsStoreModule_Companion_ProvideGsonFactory();
  }
}
