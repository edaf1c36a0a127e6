/*
 * Holds typed references to the image and three text views of the item_pickup_type layout. The
 * inflate overloads create the layout and pass its root to bind, which finds each child by id in a
 * fixed order and builds the instance through the private constructor. The first missing child
 * stops the search and raises NullPointerException naming its id.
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

public final class ItemPickupTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pickupTypeImageView;

  @NonNull
  public final TextView pickupTypeItemSubtitle;

  @NonNull
  public final TextView pickupTypeItemTitle;

  @NonNull
  public final TextView shackTrackTextview;

  private ItemPickupTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView pickupTypeImageView, @NonNull TextView pickupTypeItemSubtitle,
      @NonNull TextView pickupTypeItemTitle, @NonNull TextView shackTrackTextview) {
    this.rootView = rootView;
    this.pickupTypeImageView = pickupTypeImageView;
    this.pickupTypeItemSubtitle = pickupTypeItemSubtitle;
    this.pickupTypeItemTitle = pickupTypeItemTitle;
    this.shackTrackTextview = shackTrackTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickupTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickupTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind searches;
    // a true attachToParent also needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_pickup_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickupTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that, after a break, it still names the failed view.
    // Example: if pickup_type_item_title is missing, shack_track_textview is never searched and
    // the message names the title view.
    missingId: {
      id = R.id.pickup_type_imageView;
      ImageView pickupTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTypeImageView == null) {
        break missingId;
      }

      id = R.id.pickup_type_item_subtitle;
      TextView pickupTypeItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupTypeItemSubtitle == null) {
        break missingId;
      }

      id = R.id.pickup_type_item_title;
      TextView pickupTypeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickupTypeItemTitle == null) {
        break missingId;
      }

      id = R.id.shack_track_textview;
      TextView shackTrackTextview = ViewBindings.findChildViewById(rootView, id);
      if (shackTrackTextview == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new ItemPickupTypeBinding((ConstraintLayout) rootView, pickupTypeImageView,
          pickupTypeItemSubtitle, pickupTypeItemTitle, shackTrackTextview);
    }
    // getResourceName converts the id to a package:id/entry name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
