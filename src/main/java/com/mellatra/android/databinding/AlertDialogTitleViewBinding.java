/*
 * Binds the alert dialog title layout, which exposes no child views as fields, only its
 * ConstraintLayout root. inflate builds the tree from alert_dialog_title_view and passes it to
 * bind.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mellatra.android.R;

public final class AlertDialogTitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AlertDialogTitleViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialogTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialogTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_dialog_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialogTitleViewBinding bind(@NonNull View rootView) {
    // With no children to look up, bind has only two checks. This explicit null test throws
    // NullPointerException with the message rootView. The cast below throws ClassCastException if
    // the root isn't a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AlertDialogTitleViewBinding((ConstraintLayout) rootView);
  }
}
