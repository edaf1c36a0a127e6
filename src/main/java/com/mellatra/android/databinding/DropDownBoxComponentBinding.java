/*
 * Binds a drop-down field component inflated straight into a caller's parent: a ConstraintLayout,
 * a MaterialAutoCompleteTextView, its TextInputLayout and a MaterialTextView for errors. inflate
 * attaches the layout to parent and then binds parent as the root. All four views are therefore
 * looked up beneath the caller's container, which becomes getRoot(). A parent is always required.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.mellatra.android.R;

public final class DropDownBoxComponentBinding implements ViewBinding {
  /**
   * After inflate this holds the caller's parent, not a view from the layout, so it is kept as a
   * plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout dropBoxRoot;

  @NonNull
  public final MaterialAutoCompleteTextView dropDownBoxAutoCompleteTextView;

  @NonNull
  public final TextInputLayout dropDownBoxTextInputLayout;

  @NonNull
  public final MaterialTextView errorTextView;

  private DropDownBoxComponentBinding(@NonNull View rootView,
      @NonNull ConstraintLayout dropBoxRoot,
      @NonNull MaterialAutoCompleteTextView dropDownBoxAutoCompleteTextView,
      @NonNull TextInputLayout dropDownBoxTextInputLayout,
      @NonNull MaterialTextView errorTextView) {
    this.rootView = rootView;
    this.dropBoxRoot = dropBoxRoot;
    this.dropDownBoxAutoCompleteTextView = dropDownBoxAutoCompleteTextView;
    this.dropDownBoxTextInputLayout = dropDownBoxTextInputLayout;
    this.errorTextView = errorTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownBoxComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is needed both to attach the inflated views and as the root for bind, so it is
    // checked before either use.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent; the returned view is dropped, because bind
    // begins from parent.
    inflater.inflate(R.layout.drop_down_box_component, parent);
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any View works as root if all four ids exist beneath it.
   */
  @NonNull
  public static DropDownBoxComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // drop_box_root is looked up as a descendant, because rootView is the outer container rather
      // than this layout.
      id = R.id.drop_box_root;
      ConstraintLayout dropBoxRoot = ViewBindings.findChildViewById(rootView, id);
      if (dropBoxRoot == null) {
        break missingId;
      }

      id = R.id.drop_down_box_auto_complete_text_view;
      MaterialAutoCompleteTextView dropDownBoxAutoCompleteTextView =
          ViewBindings.findChildViewById(rootView, id);
      if (dropDownBoxAutoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.drop_down_box_text_input_layout;
      TextInputLayout dropDownBoxTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropDownBoxTextInputLayout == null) {
        break missingId;
      }

      // The error view is checked last, so its absence is reported only when the other three are
      // present.
      id = R.id.error_text_view;
      MaterialTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      // The arguments must follow the constructor order. Each of the four has a different type, so
      // a swap would not compile.
      return new DropDownBoxComponentBinding(rootView, dropBoxRoot,
          dropDownBoxAutoCompleteTextView, dropDownBoxTextInputLayout, errorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
