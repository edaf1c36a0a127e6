/*
 * Wraps the exposed_out_line_drop_down_item layout, whose only view is a TextView root, so no
 * child lookup is needed and root and dropdownItem are the same object.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mellatra.android.R;

public final class ExposedOutLineDropDownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dropdownItem;

  private ExposedOutLineDropDownItemBinding(@NonNull TextView rootView,
      @NonNull TextView dropdownItem) {
    this.rootView = rootView;
    this.dropdownItem = dropdownItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExposedOutLineDropDownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExposedOutLineDropDownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachment, if asked for, is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.exposed_out_line_drop_down_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExposedOutLineDropDownItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException; the same reference then
    // serves as both root and dropdownItem.
    TextView dropdownItem = (TextView) rootView;

    return new ExposedOutLineDropDownItemBinding((TextView) rootView, dropdownItem);
  }
}
