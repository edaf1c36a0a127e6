/*
 * Binds the fragment_order_history layout, whose root is a CoordinatorLayout, to typed references
 * for its recycler view and its included toolbar. inflate inflates the layout and hands the root
 * to bind. bind looks up the two required ids in order, wraps the toolbar in a ToolbarBinding, and
 * throws with the name of the first id it cannot resolve.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentOrderHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView orderHistoryRecyclerView;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  private FragmentOrderHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView orderHistoryRecyclerView, @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.orderHistoryRecyclerView = orderHistoryRecyclerView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so root is always the layout's own top view. bind
    // receives that view even when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that after a break it names the missing view. For example,
    // it holds R.id.toolbar_container if the recycler view was found but the toolbar was not.
    missingId: {
      id = R.id.order_history_recycler_view;
      RecyclerView orderHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // The cast requires the layout root to be a CoordinatorLayout. Any other type raises
      // ClassCastException here, after both lookups have succeeded.
      return new FragmentOrderHistoryBinding((CoordinatorLayout) rootView, orderHistoryRecyclerView,
          binding_toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
