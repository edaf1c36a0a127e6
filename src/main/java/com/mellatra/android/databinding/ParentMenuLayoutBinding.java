/*
 * Gives typed access to the parent_menu_layout layout: its LinearLayout root, a title TextView and
 * an ImageView. inflate passes the new view to bind, which finds the two children by id and
 * exposes the root both through getRoot and as the field named parent. If either child is missing,
 * bind throws instead of returning.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ParentMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryTitle;

  /**
   * The layout's root itself, not the container argument of inflate that shares the name; it is
   * the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final ImageView zigzagLine;

  private ParentMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryTitle, @NonNull LinearLayout parent,
      @NonNull ImageView zigzagLine) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.parent = parent;
    this.zigzagLine = zigzagLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Here parent is the container that supplies layout params and receives addView, which must be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static ParentMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.parent_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks category_title first, so if both children are missing the message names category_title.
   */
  @NonNull
  public static ParentMenuLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    missingId: {
      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // Taken from the root by cast because child lookup never matches the root's own id; a root
      // that is not a LinearLayout throws ClassCastException here, after category_title was found.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.zigzag_line;
      ImageView zigzagLine = ViewBindings.findChildViewById(rootView, id);
      if (zigzagLine == null) {
        break missingId;
      }

      return new ParentMenuLayoutBinding((LinearLayout) rootView, categoryTitle, parent,
          zigzagLine);
    }
    // Reached only through a break; id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
