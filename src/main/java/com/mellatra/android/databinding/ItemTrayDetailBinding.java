/*
 * Binds the item_tray_detail layout to typed fields so callers can reach its views without their
 * own lookups. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up each required child by id, throws on the first one that is absent, and otherwise hands
 * all views to the private constructor. The root view is stored twice: as the private rootView
 * returned by getRoot, and as the public itemDetailRecyclerView field.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.mellatra.android.R;

public final class ItemTrayDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton allergenFlag;

  /**
   * Refers to the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout itemDetailRecyclerView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView trayItemDescription;

  @NonNull
  public final ShapeableImageView trayItemImage;

  @NonNull
  public final TextView trayItemPrice;

  @NonNull
  public final TextView trayItemQuantity;

  @NonNull
  public final TextView trayItemTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ItemTrayDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton allergenFlag,
      @NonNull ConstraintLayout itemDetailRecyclerView, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView trayItemDescription, @NonNull ShapeableImageView trayItemImage,
      @NonNull TextView trayItemPrice, @NonNull TextView trayItemQuantity,
      @NonNull TextView trayItemTitle) {
    this.rootView = rootView;
    this.allergenFlag = allergenFlag;
    this.itemDetailRecyclerView = itemDetailRecyclerView;
    this.titleLayout = titleLayout;
    this.trayItemDescription = trayItemDescription;
    this.trayItemImage = trayItemImage;
    this.trayItemPrice = trayItemPrice;
    this.trayItemQuantity = trayItemQuantity;
    this.trayItemTitle = trayItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static ItemTrayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build the root's layout params
    // from the parent's type, while attaching is left to the explicit addView below. Setting
    // attachToParent to true requires a non-null parent, or addView is called on null.
    View root = inflater.inflate(R.layout.item_tray_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrayDetailBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // The lookups run in a fixed order and the first null breaks out. For example, if both
    // title_layout and tray_item_price are absent, the error names only title_layout.
    missingId: {
      id = R.id.allergen_flag;
      ImageButton allergenFlag = ViewBindings.findChildViewById(rootView, id);
      if (allergenFlag == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here instead of the named-id error.
      ConstraintLayout itemDetailRecyclerView = (ConstraintLayout) rootView;

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tray_item_description;
      TextView trayItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (trayItemDescription == null) {
        break missingId;
      }

      id = R.id.tray_item_image;
      ShapeableImageView trayItemImage = ViewBindings.findChildViewById(rootView, id);
      if (trayItemImage == null) {
        break missingId;
      }

      id = R.id.tray_item_price;
      TextView trayItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (trayItemPrice == null) {
        break missingId;
      }

      id = R.id.tray_item_quantity;
      TextView trayItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (trayItemQuantity == null) {
        break missingId;
      }

      id = R.id.tray_item_title;
      TextView trayItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (trayItemTitle == null) {
        break missingId;
      }

      return new ItemTrayDetailBinding((ConstraintLayout) rootView, allergenFlag,
          itemDetailRecyclerView, titleLayout, trayItemDescription, trayItemImage, trayItemPrice,
          trayItemQuantity, trayItemTitle);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
