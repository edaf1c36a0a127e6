/*
 * Binds the multi-click item layout, a RelativeLayout root with an ImageView and a TextView, to
 * typed fields. inflate builds the tree and hands its root to bind, which finds both children by
 * id and constructs the binding. If a child is missing, bind instead throws a NullPointerException
 * naming the first missing id.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

@SuppressWarnings("all")
public final class MultiClickItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView multiSelectName;

  private MultiClickItemViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add,
      @NonNull TextView multiSelectName) {
    this.rootView = rootView;
    this.add = add;
    this.multiSelectName = multiSelectName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiClickItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiClickItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own RelativeLayout; attaching, when
    // asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.multi_click_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiClickItemViewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id so the error below can name it.
    int id;
    // add is checked before multi_select_name, so if both are absent the error names add.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.multi_select_name;
      TextView multiSelectName = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectName == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root of another type throws
      // ClassCastException at this point.
      return new MultiClickItemViewBinding((RelativeLayout) rootView, add, multiSelectName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
