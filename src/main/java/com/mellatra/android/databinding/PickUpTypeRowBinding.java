/*
 * Gives typed access to the pick_up_type_row layout: an icon ImageView, a TextView and the
 * ConstraintLayout root. The root is exposed both through getRoot and as pickUpTypeLayout. The
 * inflate overloads pass the new view to bind, which returns an instance only when both children
 * are found and otherwise throws, naming the missing id.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class PickUpTypeRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pickUpTypeIcon;

  /**
   * The same object as the root; it is assigned by cast in bind rather than found by lookup.
   */
  @NonNull
  public final ConstraintLayout pickUpTypeLayout;

  @NonNull
  public final TextView pickUpTypeText;

  private PickUpTypeRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pickUpTypeIcon, @NonNull ConstraintLayout pickUpTypeLayout,
      @NonNull TextView pickUpTypeText) {
    this.rootView = rootView;
    this.pickUpTypeIcon = pickUpTypeIcon;
    this.pickUpTypeLayout = pickUpTypeLayout;
    this.pickUpTypeText = pickUpTypeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickUpTypeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params; addView attaches it afterwards and throws
   * NullPointerException if the parent is null while attachToParent is true.
   */
  @NonNull
  public static PickUpTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pick_up_type_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the icon before the text, so a row missing both reports pick_up_type_icon.
   */
  @NonNull
  public static PickUpTypeRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Every break lands on the throw after this block, with id still naming the lookup that
    // returned null.
    missingId: {
      id = R.id.pick_up_type_icon;
      ImageView pickUpTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTypeIcon == null) {
        break missingId;
      }

      // The child search skips the root itself, so the root is reused by cast; a root that is not
      // a ConstraintLayout throws ClassCastException here, once the icon has been found.
      ConstraintLayout pickUpTypeLayout = (ConstraintLayout) rootView;

      id = R.id.pick_up_type_text;
      TextView pickUpTypeText = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTypeText == null) {
        break missingId;
      }

      // Both ConstraintLayout arguments are the same object, so getRoot and pickUpTypeLayout never
      // differ.
      return new PickUpTypeRowBinding((ConstraintLayout) rootView, pickUpTypeIcon,
          pickUpTypeLayout, pickUpTypeText);
    }
    // getResourceName expands the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
