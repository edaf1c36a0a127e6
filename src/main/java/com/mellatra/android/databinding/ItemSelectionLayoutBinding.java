/*
 * Binds a selectable item tile: two Lottie animation views, size, cost and calorie texts, an
 * error-state image, a selection outline image and a Guideline within a ConstraintLayout. bind
 * resolves eight children in a fixed order and throws on the first absent one.
 * ItemSelectionGroupLayoutBinding calls it for its left and right tiles. The private root and
 * public rootView hold the same view.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mellatra.android.R;

public final class ItemSelectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LottieAnimationView animView1;

  @NonNull
  public final LottieAnimationView animView2;

  @NonNull
  public final TextView itemCalorieTextView;

  @NonNull
  public final TextView itemCostTextView;

  @NonNull
  public final ImageView itemErrorStateView;

  @NonNull
  public final TextView itemSizeTextView;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView selectedOutLine;

  /**
   * A Guideline is a ConstraintLayout helper that positions other views and is not drawn. It is
   * still bound like any other child and must exist for bind to succeed.
   */
  @NonNull
  public final Guideline topGuideLineForItemSizeTextView;

  private ItemSelectionLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull LottieAnimationView animView1, @NonNull LottieAnimationView animView2,
      @NonNull TextView itemCalorieTextView, @NonNull TextView itemCostTextView,
      @NonNull ImageView itemErrorStateView, @NonNull TextView itemSizeTextView,
      @NonNull ConstraintLayout rootView, @NonNull ImageView selectedOutLine,
      @NonNull Guideline topGuideLineForItemSizeTextView) {
    this.root = root;
    this.animView1 = animView1;
    this.animView2 = animView2;
    this.itemCalorieTextView = itemCalorieTextView;
    this.itemCostTextView = itemCostTextView;
    this.itemErrorStateView = itemErrorStateView;
    this.itemSizeTextView = itemSizeTextView;
    this.rootView = rootView;
    this.selectedOutLine = selectedOutLine;
    this.topGuideLineForItemSizeTextView = topGuideLineForItemSizeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters without attaching, and the addView step that follows needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for every failed lookup; the value last written to id
    // identifies which view was absent.
    missingId: {
      id = R.id.anim_view_1;
      LottieAnimationView animView1 = ViewBindings.findChildViewById(rootView, id);
      if (animView1 == null) {
        break missingId;
      }

      id = R.id.anim_view_2;
      LottieAnimationView animView2 = ViewBindings.findChildViewById(rootView, id);
      if (animView2 == null) {
        break missingId;
      }

      id = R.id.item_calorie_text_view;
      TextView itemCalorieTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemCalorieTextView == null) {
        break missingId;
      }

      id = R.id.item_cost_text_view;
      TextView itemCostTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemCostTextView == null) {
        break missingId;
      }

      id = R.id.item_error_state_view;
      ImageView itemErrorStateView = ViewBindings.findChildViewById(rootView, id);
      if (itemErrorStateView == null) {
        break missingId;
      }

      id = R.id.item_size_text_view;
      TextView itemSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemSizeTextView == null) {
        break missingId;
      }

      // This sits between lookups in field order, but being a cast of the root rather than a
      // search, it cannot cause the missing-view exit.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.selected_out_line;
      ImageView selectedOutLine = ViewBindings.findChildViewById(rootView, id);
      if (selectedOutLine == null) {
        break missingId;
      }

      id = R.id.top_guide_line_for_item_size_text_view;
      // A view found under this ID is typed as Guideline by this assignment, so a view of another
      // class with this ID would throw ClassCastException here.
      Guideline topGuideLineForItemSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLineForItemSizeTextView == null) {
        break missingId;
      }

      // The root cast and rootView1 are the same instance, filling both root and the public
      // rootView.
      return new ItemSelectionLayoutBinding((ConstraintLayout) rootView, animView1, animView2,
          itemCalorieTextView, itemCostTextView, itemErrorStateView, itemSizeTextView, rootView1,
          selectedOutLine, topGuideLineForItemSizeTextView);
    }
    // For example, when every view exists except selected_out_line, the first six lookups succeed
    // and the message ends with id/selected_out_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
