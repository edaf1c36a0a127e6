package com.mellatra.android.presentation.pdp;

/**
 * Must carry the same name as the BindsModule key so that the map value and the flag line up.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class ProductDetailPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Fully qualified class name used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.mellatra.android.presentation.pdp.ProductDetailPageViewModel";

  /**
   * Keeps a reference to the key type.
   */
  static ProductDetailPageViewModel keepFieldType;
}
