/*
 * Single-method contract that injects dependencies into a given HeroPageFragment instance.
 */
package com.mellatra.android.presentation.hero;

public interface HeroPageFragment_GeneratedInjector {
  void injectHeroPageFragment(HeroPageFragment heroPageFragment);
}
