/*
 * Produces UserHandler objects, which need no dependencies. create hands out one shared factory
 * held in a lazily initialized nested class, while get builds a new handler on each call.
 */
package com.mellatra.android.data.user;

import dagger.internal.Factory;

public final class UserHandler_Factory implements Factory<UserHandler> {
  @Override
  public UserHandler get() {
    return newInstance();
  }

  public static UserHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserHandler newInstance() {
    return new UserHandler();
  }

  private static final class InstanceHolder {
    static final UserHandler_Factory INSTANCE = new UserHandler_Factory();
  }
}
