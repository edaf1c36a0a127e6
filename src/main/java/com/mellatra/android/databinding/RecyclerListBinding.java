/*
 * Gives typed access to a list layout containing a RecyclerView and a nested spinner layout.
 * inflate builds R.layout.recycler_list, and bind finds the list and the spinner root. bind wraps
 * the spinner root in its own SpinnerBinding, so the spinner is reached through spinnerLayout
 * rather than as a bare view. The two bindings share the spinner's view objects, and a missing ID
 * stops construction with a NullPointerException.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is a nested holder and not a View: callers reach the spinner through
   * spinnerLayout.spinner or spinnerLayout.getRoot().
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  private RecyclerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The root is added to it below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // The spinner root is fetched as a plain View. Its type is checked by SpinnerBinding.bind,
      // which casts it to FloatingActionButton.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // This runs only after the null check, so the nested bind always receives a found view, and
      // its own null check never fires.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      return new RecyclerListBinding((ConstraintLayout) rootView, recyclerView,
          binding_spinnerLayout);
    }
    // id names the last lookup that was attempted, either recycler_view or spinnerLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
