/*
 * Binds one make_it_better_item layout. bind looks up two image views, an inner LinearLayout and
 * two text views under a RelativeLayout root, and fails with the missing view's resource name.
 * inflate creates the tree before calling bind. The final fields let callers fill and react to the
 * item without searching the hierarchy again.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class MakeItBetterItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addItem;

  @NonNull
  public final ImageView image;

  /**
   * Same object as the private root, because bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView priceAndCalories;

  private MakeItBetterItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addItem,
      @NonNull ImageView image, @NonNull RelativeLayout item, @NonNull LinearLayout itemLayout,
      @NonNull TextView itemName, @NonNull TextView priceAndCalories) {
    this.rootView = rootView;
    this.addItem = addItem;
    this.image = image;
    this.item = item;
    this.itemLayout = itemLayout;
    this.itemName = itemName;
    this.priceAndCalories = priceAndCalories;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MakeItBetterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MakeItBetterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; attaching is done below so that bind gets the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.make_it_better_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeItBetterItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_item;
      ImageView addItem = ViewBindings.findChildViewById(rootView, id);
      if (addItem == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // No lookup is made for the root, so a root that is not a RelativeLayout throws
      // ClassCastException rather than reporting a missing id.
      RelativeLayout item = (RelativeLayout) rootView;

      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.price_and_calories;
      TextView priceAndCalories = ViewBindings.findChildViewById(rootView, id);
      if (priceAndCalories == null) {
        break missingId;
      }

      return new MakeItBetterItemBinding((RelativeLayout) rootView, addItem, image, item, itemLayout,
          itemName, priceAndCalories);
    }
    // id still holds the failed lookup; if add_item was found but image is missing, the message
    // names image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
