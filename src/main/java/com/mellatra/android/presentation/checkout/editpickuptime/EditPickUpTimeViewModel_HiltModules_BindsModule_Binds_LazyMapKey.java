package com.mellatra.android.presentation.checkout.editpickuptime;

/**
 * Holds the class name used as the LazyClassKey of the view model.
 */
public final class EditPickUpTimeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Referring to the view model type keeps the class from being removed or renamed by code
   * shrinking.
   */
  static EditPickUpTimeViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified name. Moving or renaming the class without
   * updating this breaks the key lookup.
   */
  public static String lazyClassKeyName =
      "com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel";
}
