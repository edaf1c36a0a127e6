package com.mellatra.android.presentation.checkout;

/**
 * The qualified class name used as the {@link dagger.multibindings.LazyClassKey} of the
 * {@link dagger.multibindings.IntoMap} binding.
 */
public final class CheckoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CheckoutViewModel keepFieldType;

  /**
   * This must equal CheckoutViewModel's fully qualified name. Moving or renaming the class means
   * updating this string.
   */
  public static String lazyClassKeyName = "com.mellatra.android.presentation.checkout.CheckoutViewModel";
}
