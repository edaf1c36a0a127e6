/*
 * Binds a row layout whose LinearLayout root holds a single RecyclerView, giving callers direct
 * access to that list. inflate creates the view and passes it to bind, which finds the
 * RecyclerView or throws a NullPointerException naming its ID.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemRecyclerViewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rowRecyclerView;

  private ItemRecyclerViewRowBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rowRecyclerView) {
    this.rootView = rootView;
    this.rowRecyclerView = rowRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerViewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerViewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes layout parameters from parent but does not attach the view. Attaching is
    // a separate addView step that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recycler_view_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerViewRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_recycler_view;
      // A null here means the inflated tree has no row_recycler_view, which sends control to the
      // throw below.
      RecyclerView rowRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rowRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemRecyclerViewRowBinding((LinearLayout) rootView, rowRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
