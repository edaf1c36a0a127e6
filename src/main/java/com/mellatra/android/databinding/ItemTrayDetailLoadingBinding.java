/*
 * Binds the item_tray_detail_loading layout, whose only bound child is an included layout with id
 * spinnerLayout. bind finds that view and wraps it with SpinnerBinding.bind, so callers reach the
 * nested layout's typed views through a second binding. inflate builds the tree and passes its
 * root to bind, which throws with the id name if spinnerLayout is absent.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemTrayDetailLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View; its own fields come from SpinnerBinding's lookups on the
   * included root.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  private ItemTrayDetailLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrayDetailLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrayDetailLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_tray_detail_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrayDetailLoadingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // Any exception raised inside SpinnerBinding.bind propagates from here; the message below
      // covers only a missing spinnerLayout id.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      return new ItemTrayDetailLoadingBinding((ConstraintLayout) rootView, binding_spinnerLayout);
    }
    // Only spinnerLayout can reach this point, since it is the one lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
