/*
 * Binds the FirebaseCrashlytics instance from AppModule into the Dagger graph; get() and the
 * static method both delegate to AppModule, and a null result throws from
 * checkNotNullFromProvides.
 */
package com.mellatra.android.data.di.module;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFirebaseCrashlyticsFactory implements Factory<FirebaseCrashlytics> {
  @Override
  public FirebaseCrashlytics get() {
    return provideFirebaseCrashlytics();
  }

  public static AppModule_ProvideFirebaseCrashlyticsFactory create() {
    // One shared factory, built when the holder class is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseCrashlytics provideFirebaseCrashlytics() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFirebaseCrashlytics());
  }

  private static final class InstanceHolder {
    static final AppModule_ProvideFirebaseCrashlyticsFactory INSTANCE = new AppModule_ProvideFirebaseCrashlyticsFactory();
  }
}
