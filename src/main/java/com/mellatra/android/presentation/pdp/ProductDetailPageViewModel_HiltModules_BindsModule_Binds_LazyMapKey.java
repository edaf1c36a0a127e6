package com.mellatra.android.presentation.pdp;

/**
 * lazyClassKeyName must equal the view model's fully qualified class name, or the lazy key matches
 * nothing.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ProductDetailPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.mellatra.android.presentation.pdp.ProductDetailPageViewModel";

  /**
   * Keeps a reference to the key type.
   */
  static ProductDetailPageViewModel keepFieldType;
}
