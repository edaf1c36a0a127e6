/*
 * Binds the quick-add bottom sheet layout, holding its close button and recycler view as typed
 * fields. inflate loads R.layout.fragment_quick_add_bottom_sheet and passes the root to bind. bind
 * needs both views to be present and otherwise throws, naming the first id it could not find.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentQuickAddBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeQuickAddBottomSheetButton;

  /**
   * Only the view reference is stored; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView quickAddDetailRecyclerView;

  private FragmentQuickAddBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeQuickAddBottomSheetButton,
      @NonNull RecyclerView quickAddDetailRecyclerView) {
    this.rootView = rootView;
    this.closeQuickAddBottomSheetButton = closeQuickAddBottomSheetButton;
    this.quickAddDetailRecyclerView = quickAddDetailRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickAddBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickAddBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind expects; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_quick_add_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickAddBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If the close button is missing, the block exits before the recycler lookup. The error then
    // names close_quick_add_bottom_sheet_button even when both views are absent.
    missingId: {
      id = R.id.close_quick_add_bottom_sheet_button;
      ImageButton closeQuickAddBottomSheetButton = ViewBindings.findChildViewById(rootView, id);
      if (closeQuickAddBottomSheetButton == null) {
        break missingId;
      }

      id = R.id.quick_add_detail_recycler_view;
      RecyclerView quickAddDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (quickAddDetailRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is this layout's ConstraintLayout root.
      return new FragmentQuickAddBottomSheetBinding((ConstraintLayout) rootView,
          closeQuickAddBottomSheetButton, quickAddDetailRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
