/*
 * Interface whose single method takes the MainActivity instance to inject.
 */
package com.mellatra.android.application;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
