/*
 * Gives typed access to the bell badge layout, which has the same shape as the bag badge but with
 * a bell icon: a counter text and an image inside a FrameLayout root. inflate builds the tree from
 * bell_notification_item_badge, and bind finds the two children by id and reuses the root as
 * itemBadgeView. A missing child ends in a NullPointerException carrying its resource name.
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

public final class BellNotificationItemBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView itemBadgeCounter;

  @NonNull
  public final FrameLayout itemBadgeView;

  @NonNull
  public final ImageView itemBellImageView;

  private BellNotificationItemBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView itemBadgeCounter, @NonNull FrameLayout itemBadgeView,
      @NonNull ImageView itemBellImageView) {
    this.rootView = rootView;
    this.itemBadgeCounter = itemBadgeCounter;
    this.itemBadgeView = itemBadgeView;
    this.itemBellImageView = itemBellImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BellNotificationItemBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BellNotificationItemBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout parameters here. Adding to it is done separately when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.bell_notification_item_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BellNotificationItemBadgeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress; a break therefore reports
    // item_badge_counter before item_bell_image_view when both are absent.
    missingId: {
      id = R.id.item_badge_counter;
      TextView itemBadgeCounter = ViewBindings.findChildViewById(rootView, id);
      if (itemBadgeCounter == null) {
        break missingId;
      }

      // No lookup is done because the badge view is the root; the cast fails with
      // ClassCastException if the layout root is not a FrameLayout.
      FrameLayout itemBadgeView = (FrameLayout) rootView;

      id = R.id.item_bell_image_view;
      ImageView itemBellImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemBellImageView == null) {
        break missingId;
      }

      return new BellNotificationItemBadgeBinding((FrameLayout) rootView, itemBadgeCounter,
          itemBadgeView, itemBellImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
