/*
 * Holds typed references to the views of the item_menu_product layout so callers can reach them
 * without repeated id lookups. Callers either inflate the layout through an inflate overload or
 * pass an already inflated root to bind. Both paths end in bind, which finds each required child
 * by id in a fixed order and hands them all to the private constructor. A missing child stops the
 * search and raises NullPointerException naming that id. Every field is final, so the references
 * stay tied to the views found at bind time.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

/**
 * Each public field is non-null once an instance exists, because bind reaches the constructor only
 * after every lookup has succeeded.
 */
public final class ItemMenuProductBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the passed view to
   * ConstraintLayout, so this is the same object as wholeLayoutMenuProductItem.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addToBagButton;

  @NonNull
  public final ConstraintLayout addToBagButtonContainer;

  @NonNull
  public final LottieAnimationView addToBagTextAnimationView;

  @NonNull
  public final TextView allergen;

  @NonNull
  public final ConstraintLayout clTaut;

  @NonNull
  public final LinearLayout ctas;

  @NonNull
  public final MaterialButton customizeButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView itemCounter;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final LinearLayout itemImageLayout;

  @NonNull
  public final TextView itemName;

  /**
   * Exposes a nested binding for the included layout rather than a raw View; bind builds it from
   * the child found under R.id.item_tout.
   */
  @NonNull
  public final LayoutItemToutBinding itemTout;

  @NonNull
  public final AppCompatImageView ivTout;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final TextView priceAndCalories;

  @NonNull
  public final MaterialButton startOrderButton;

  @NonNull
  public final TextView usualLabel;

  /**
   * Refers to the root view itself, not to a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout wholeLayoutMenuProductItem;

  /**
   * Private so instances come only from bind, which supplies views already checked for null.
   */
  private ItemMenuProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addToBagButton, @NonNull ConstraintLayout addToBagButtonContainer,
      @NonNull LottieAnimationView addToBagTextAnimationView, @NonNull TextView allergen,
      @NonNull ConstraintLayout clTaut, @NonNull LinearLayout ctas,
      @NonNull MaterialButton customizeButton, @NonNull TextView description,
      @NonNull TextView itemCounter, @NonNull ImageView itemImage,
      @NonNull LinearLayout itemImageLayout, @NonNull TextView itemName,
      @NonNull LayoutItemToutBinding itemTout, @NonNull AppCompatImageView ivTout,
      @NonNull ConstraintLayout layoutTitle, @NonNull TextView priceAndCalories,
      @NonNull MaterialButton startOrderButton, @NonNull TextView usualLabel,
      @NonNull ConstraintLayout wholeLayoutMenuProductItem) {
    this.rootView = rootView;
    this.addToBagButton = addToBagButton;
    this.addToBagButtonContainer = addToBagButtonContainer;
    this.addToBagTextAnimationView = addToBagTextAnimationView;
    this.allergen = allergen;
    this.clTaut = clTaut;
    this.ctas = ctas;
    this.customizeButton = customizeButton;
    this.description = description;
    this.itemCounter = itemCounter;
    this.itemImage = itemImage;
    this.itemImageLayout = itemImageLayout;
    this.itemName = itemName;
    this.itemTout = itemTout;
    this.ivTout = ivTout;
    this.layoutTitle = layoutTitle;
    this.priceAndCalories = priceAndCalories;
    this.startOrderButton = startOrderButton;
    this.usualLabel = usualLabel;
    this.wholeLayoutMenuProductItem = wholeLayoutMenuProductItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to build layout
   * params from; the caller must attach the view itself.
   */
  @NonNull
  public static ItemMenuProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root; passing true
    // would return the parent instead, and bind would then search the wrong view. The parent is
    // still passed so the root's layout params are built against it.
    View root = inflater.inflate(R.layout.item_menu_product, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, and the first null breaks out past the return to
    // the exception below, so id names exactly that view and later views are never searched.
    // Example: if add_to_bag_button and its container exist but the animation view does not, id
    // holds R.id.add_to_bag_text_animation_view when the block exits.
    missingId: {
      id = R.id.add_to_bag_button;
      MaterialButton addToBagButton = ViewBindings.findChildViewById(rootView, id);
      if (addToBagButton == null) {
        break missingId;
      }

      id = R.id.add_to_bag_button_container;
      ConstraintLayout addToBagButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (addToBagButtonContainer == null) {
        break missingId;
      }

      id = R.id.add_to_bag_text_animation_view;
      LottieAnimationView addToBagTextAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (addToBagTextAnimationView == null) {
        break missingId;
      }

      id = R.id.allergen;
      TextView allergen = ViewBindings.findChildViewById(rootView, id);
      if (allergen == null) {
        break missingId;
      }

      id = R.id.cl_taut;
      ConstraintLayout clTaut = ViewBindings.findChildViewById(rootView, id);
      if (clTaut == null) {
        break missingId;
      }

      id = R.id.ctas;
      LinearLayout ctas = ViewBindings.findChildViewById(rootView, id);
      if (ctas == null) {
        break missingId;
      }

      id = R.id.customize_button;
      MaterialButton customizeButton = ViewBindings.findChildViewById(rootView, id);
      if (customizeButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.item_counter;
      TextView itemCounter = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_layout;
      LinearLayout itemImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemImageLayout == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_tout;
      // Looked up as a plain View because it is the root of an included layout; the next step
      // wraps it in its own binding object.
      View itemTout = ViewBindings.findChildViewById(rootView, id);
      if (itemTout == null) {
        break missingId;
      }
      LayoutItemToutBinding binditemTout = LayoutItemToutBinding.bind(itemTout);

      id = R.id.iv_tout;
      AppCompatImageView ivTout = ViewBindings.findChildViewById(rootView, id);
      if (ivTout == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.price_and_calories;
      TextView priceAndCalories = ViewBindings.findChildViewById(rootView, id);
      if (priceAndCalories == null) {
        break missingId;
      }

      id = R.id.start_order_button;
      MaterialButton startOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (startOrderButton == null) {
        break missingId;
      }

      id = R.id.usual_label;
      TextView usualLabel = ViewBindings.findChildViewById(rootView, id);
      if (usualLabel == null) {
        break missingId;
      }

      // The root needs no lookup; the cast throws ClassCastException if the passed view is not a
      // ConstraintLayout.
      ConstraintLayout wholeLayoutMenuProductItem = (ConstraintLayout) rootView;

      return new ItemMenuProductBinding((ConstraintLayout) rootView, addToBagButton,
          addToBagButtonContainer, addToBagTextAnimationView, allergen, clTaut, ctas,
          customizeButton, description, itemCounter, itemImage, itemImageLayout, itemName,
          binditemTout, ivTout, layoutTitle, priceAndCalories, startOrderButton, usualLabel,
          wholeLayoutMenuProductItem);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so a missing
    // allergen view yields a message ending in id/allergen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
