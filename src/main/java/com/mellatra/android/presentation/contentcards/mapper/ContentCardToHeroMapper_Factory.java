/*
 * Dagger factory that builds a ContentCardToHeroMapper from one HeroItemMapper taken from its
 * provider; each get call constructs a new mapper.
 */
package com.mellatra.android.presentation.contentcards.mapper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContentCardToHeroMapper_Factory implements Factory<ContentCardToHeroMapper> {
  private final Provider<HeroItemMapper> heroItemMapperProvider;

  private ContentCardToHeroMapper_Factory(Provider<HeroItemMapper> heroItemMapperProvider) {
    this.heroItemMapperProvider = heroItemMapperProvider;
  }

  @Override
  public ContentCardToHeroMapper get() {
    // The provider is asked again on every call, so whether the HeroItemMapper is shared depends
    // on how that provider is scoped.
    return newInstance(heroItemMapperProvider.get());
  }

  public static ContentCardToHeroMapper_Factory create(
      Provider<HeroItemMapper> heroItemMapperProvider) {
    return new ContentCardToHeroMapper_Factory(heroItemMapperProvider);
  }

  public static ContentCardToHeroMapper newInstance(HeroItemMapper heroItemMapper) {
    return new ContentCardToHeroMapper(heroItemMapper);
  }
}
