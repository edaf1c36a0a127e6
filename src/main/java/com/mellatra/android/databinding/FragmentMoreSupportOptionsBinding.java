/*
 * Binds the support options layout, a NestedScrollView root with a title, a RecyclerView and an
 * included toolbar wrapped in its own ToolbarBinding. inflate builds the tree and calls bind,
 * which resolves the children in order and throws a NullPointerException naming the first missing
 * ID.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class FragmentMoreSupportOptionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView issueTypeInfoTitle;

  @NonNull
  public final RecyclerView issueTypeRecyclerView;

  /**
   * A nested binding, not a view, so the toolbar's children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  private FragmentMoreSupportOptionsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView issueTypeInfoTitle, @NonNull RecyclerView issueTypeRecyclerView,
      @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.issueTypeInfoTitle = issueTypeInfoTitle;
    this.issueTypeRecyclerView = issueTypeRecyclerView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreSupportOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreSupportOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root itself is returned; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_more_support_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreSupportOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title, list, toolbar; the first that comes back null ends the block with its ID
    // left in id.
    missingId: {
      id = R.id.issue_type_info_title;
      TextView issueTypeInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (issueTypeInfoTitle == null) {
        break missingId;
      }

      id = R.id.issue_type_recycler_view;
      RecyclerView issueTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (issueTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      // The toolbar include is found as a plain View and wrapped only after the null check, so
      // ToolbarBinding.bind never gets null.
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // Casts the root to NestedScrollView unchecked; a different root type throws
      // ClassCastException after all lookups pass.
      return new FragmentMoreSupportOptionsBinding((NestedScrollView) rootView, issueTypeInfoTitle,
          issueTypeRecyclerView, binding_toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
