/*
 * Gives typed access to the bag badge layout: a counter text and a bag icon inside a FrameLayout
 * root. inflate creates the tree from bag_notification_item_badge, and bind resolves the two
 * children by id, reusing the root itself as itemBadgeView. bind throws NullPointerException
 * naming the first child id it cannot find.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class BagNotificationItemBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemBadgeCounter;

  @NonNull
  public final FrameLayout itemBadgeView;

  @NonNull
  public final ImageView itemBagImageView;

  private BagNotificationItemBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView itemBadgeCounter, @NonNull FrameLayout itemBadgeView,
      @NonNull ImageView itemBagImageView) {
    this.rootView = rootView;
    this.itemBadgeCounter = itemBadgeCounter;
    this.itemBadgeView = itemBadgeView;
    this.itemBagImageView = itemBagImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BagNotificationItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BagNotificationItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When attachToParent is true the root is added to the parent explicitly,
    // which needs the parent to be non-null.
    View root = inflater.inflate(R.layout.bag_notification_item_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BagNotificationItemBadgeBinding bind(@NonNull View rootView) {
    int id;
    // The counter is looked up before the icon, so if both are missing the message names
    // item_badge_counter.
    missingId: {
      id = R.id.item_badge_counter;
      TextView itemBadgeCounter = ViewBindings.findChildViewById(rootView, id);
      if (itemBadgeCounter == null) {
        break missingId;
      }

      // itemBadgeView is the root itself, not a child, so it needs no lookup. This cast runs
      // between the two lookups and throws ClassCastException if the root is not a FrameLayout.
      FrameLayout itemBadgeView = (FrameLayout) rootView;

      id = R.id.item_bag_image_view;
      ImageView itemBagImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemBagImageView == null) {
        break missingId;
      }

      return new BagNotificationItemBadgeBinding((FrameLayout) rootView, itemBadgeCounter,
          itemBadgeView, itemBagImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
