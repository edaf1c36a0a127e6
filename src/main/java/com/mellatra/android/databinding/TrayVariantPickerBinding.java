/*
 * Holds typed references to a layout whose ConstraintLayout root contains a RadioGroup and a
 * TextView. Both inflate overloads end in bind, which requires both children and builds the holder
 * only when both are found. The root itself doubles as trayVariantPicker, so that field and
 * getRoot return the same object.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class TrayVariantPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout trayVariantPicker;

  @NonNull
  public final RadioGroup trayVariantPickerRadioGroup;

  @NonNull
  public final TextView trayVariantPickerViewAll;

  private TrayVariantPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout trayVariantPicker,
      @NonNull RadioGroup trayVariantPickerRadioGroup,
      @NonNull TextView trayVariantPickerViewAll) {
    this.rootView = rootView;
    this.trayVariantPicker = trayVariantPicker;
    this.trayVariantPickerRadioGroup = trayVariantPickerRadioGroup;
    this.trayVariantPickerViewAll = trayVariantPickerViewAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrayVariantPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout root is inflated with attachToRoot false and attached with addView only when asked.
   * Passing attachToParent true with a null parent makes addView throw.
   */
  @NonNull
  public static TrayVariantPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tray_variant_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrayVariantPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this labeled block leaves id naming the
    // first absent child, checked in the order radio group, then view-all text.
    missingId: {
      // Cast before the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is searched for.
      ConstraintLayout trayVariantPicker = (ConstraintLayout) rootView;

      id = R.id.tray_variant_picker_radio_group;
      RadioGroup trayVariantPickerRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (trayVariantPickerRadioGroup == null) {
        break missingId;
      }

      id = R.id.tray_variant_picker_view_all;
      TextView trayVariantPickerViewAll = ViewBindings.findChildViewById(rootView, id);
      if (trayVariantPickerViewAll == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, which keeps every field of the holder
      // non-null.
      return new TrayVariantPickerBinding((ConstraintLayout) rootView, trayVariantPicker,
          trayVariantPickerRadioGroup, trayVariantPickerViewAll);
    }
    // getResourceName maps the stored id to its resource name, so the exception names the absent
    // view, ending for example in id/tray_variant_picker_view_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
