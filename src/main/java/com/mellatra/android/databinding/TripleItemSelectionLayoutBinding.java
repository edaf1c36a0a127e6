/*
 * Binds the views of one item slot in the triple_item_selection_layout resource: three Lottie
 * animation views, cost, calorie and size text, an error-state image, a selection outline and a
 * guideline. It is used on its own through inflate, or nested when the group binding calls bind on
 * each included item view. bind checks every required child in a fixed order, stops at the first
 * one that is absent and reports its resource name.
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

public final class TripleItemSelectionLayoutBinding implements ViewBinding {
  /**
   * Holds the same root view as the public rootView field.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final LottieAnimationView animView1;

  @NonNull
  public final LottieAnimationView animView2;

  @NonNull
  public final LottieAnimationView animView3;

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

  @NonNull
  public final Guideline topGuideLineForItemSizeTextView;

  private TripleItemSelectionLayoutBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LottieAnimationView animView1, @NonNull LottieAnimationView animView2,
      @NonNull LottieAnimationView animView3, @NonNull TextView itemCalorieTextView,
      @NonNull TextView itemCostTextView, @NonNull ImageView itemErrorStateView,
      @NonNull TextView itemSizeTextView, @NonNull ConstraintLayout rootView,
      @NonNull ImageView selectedOutLine,
      @NonNull Guideline topGuideLineForItemSizeTextView) {
    this.rootView_ = rootView_;
    this.animView1 = animView1;
    this.animView2 = animView2;
    this.animView3 = animView3;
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
    return rootView_;
  }

  @NonNull
  public static TripleItemSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripleItemSelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps attachment a separate step; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.triple_item_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripleItemSelectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, it holds the ID of the view that
    // was not found; if anim_view_1 and anim_view_2 exist but anim_view_3 does not, the block
    // exits with id set to anim_view_3.
    missingId: {
      id = R.id.anim_view_1;
      // Only the children of rootView and their descendants are searched; rootView itself is never
      // matched.
      LottieAnimationView animView1 = ViewBindings.findChildViewById(rootView, id);
      if (animView1 == null) {
        break missingId;
      }

      id = R.id.anim_view_2;
      LottieAnimationView animView2 = ViewBindings.findChildViewById(rootView, id);
      if (animView2 == null) {
        break missingId;
      }

      id = R.id.anim_view_3;
      LottieAnimationView animView3 = ViewBindings.findChildViewById(rootView, id);
      if (animView3 == null) {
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

      // This cast runs before the last two lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even when selected_out_line or the guideline is also missing.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.selected_out_line;
      ImageView selectedOutLine = ViewBindings.findChildViewById(rootView, id);
      if (selectedOutLine == null) {
        break missingId;
      }

      id = R.id.top_guide_line_for_item_size_text_view;
      // The Guideline is required like the other views, so leaving it out of the layout makes bind
      // throw.
      Guideline topGuideLineForItemSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (topGuideLineForItemSizeTextView == null) {
        break missingId;
      }

      // The same cast root is passed as rootView_ and as the public rootView field.
      return new TripleItemSelectionLayoutBinding((ConstraintLayout) rootView, animView1, animView2,
          animView3, itemCalorieTextView, itemCostTextView, itemErrorStateView, itemSizeTextView,
          rootView_, selectedOutLine, topGuideLineForItemSizeTextView);
    }
    // Uses the full resource name, such as "com.mellatra.android:id/anim_view_2", so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
