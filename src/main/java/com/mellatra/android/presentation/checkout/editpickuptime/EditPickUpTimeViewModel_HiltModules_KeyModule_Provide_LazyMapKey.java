package com.mellatra.android.presentation.checkout.editpickuptime;

/**
 * Holds the class name used as the LazyClassKey of the view model.
 */
public final class EditPickUpTimeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Referring to the view model type stops shrinking from removing or renaming the class this key
   * names.
   */
  static EditPickUpTimeViewModel keepFieldType;

  /**
   * Has to match the view model's fully qualified class name exactly.
   */
  public static String lazyClassKeyName =
      "com.mellatra.android.presentation.checkout.editpickuptime.EditPickUpTimeViewModel";
}
