/*
 * Makes a FeatureFlagDatastore from an Android Context: create() stores the Context provider, and
 * every get() resolves it and passes the result to newInstance, which calls the constructor.
 */
package com.mellatra.android.data.featureflag;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeatureFlagDatastore_Factory implements Factory<FeatureFlagDatastore> {
  private final Provider<Context> contextProvider;

  private FeatureFlagDatastore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureFlagDatastore get() {
    // This factory keeps no instance, so each call constructs a new datastore.
    return newInstance(contextProvider.get());
  }

  public static FeatureFlagDatastore_Factory create(Provider<Context> contextProvider) {
    return new FeatureFlagDatastore_Factory(contextProvider);
  }

  public static FeatureFlagDatastore newInstance(Context context) {
    return new FeatureFlagDatastore(context);
  }
}
