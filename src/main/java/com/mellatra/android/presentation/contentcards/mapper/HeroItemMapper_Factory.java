/*
 * Dagger factory for HeroItemMapper, which takes no dependencies; get builds a new mapper on every
 * call.
 */
package com.mellatra.android.presentation.contentcards.mapper;

import dagger.internal.Factory;

public final class HeroItemMapper_Factory implements Factory<HeroItemMapper> {
  @Override
  public HeroItemMapper get() {
    return newInstance();
  }

  public static HeroItemMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HeroItemMapper newInstance() {
    return new HeroItemMapper();
  }

  /**
   * Lazy holder: the single shared factory is built on first use of create.
   */
  private static final class InstanceHolder {
    static final HeroItemMapper_Factory INSTANCE = new HeroItemMapper_Factory();
  }
}
