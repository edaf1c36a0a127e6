/*
 * Gives typed access to the order_details_content_card layout: ten children found by id, plus the
 * ConstraintLayout root, which is exposed both through getRoot and as the public field
 * orderDetailsContentCard. The inflate overloads create the view tree and pass it to bind. bind
 * either builds an instance whose references are all non-null or throws, naming the first id it
 * could not find. Apart from the root doubling as a field, the flow matches the other bindings in
 * this package.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.mellatra.android.R;

public final class OrderDetailsContentCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessibilityTextView;

  @NonNull
  public final ImageView imgContentCard;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind; no cast can fail for
   * it.
   */
  @NonNull
  public final View orderContentCardViewSeparator;

  /**
   * Same object as the root: bind assigns the cast root here instead of searching, because the
   * child lookup never examines the root's own id.
   */
  @NonNull
  public final ConstraintLayout orderDetailsContentCard;

  @NonNull
  public final TextView progressBarMessage;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final ProgressBar totalSpendProgressBar;

  @NonNull
  public final ShapeableImageView totalSpendProgressIcon;

  @NonNull
  public final TextView tvContentDescription;

  @NonNull
  public final TextView tvContentTermCondition;

  @NonNull
  public final TextView tvContentTitle;

  /**
   * Private so that only bind, after every lookup has succeeded, can construct an instance.
   */
  private OrderDetailsContentCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessibilityTextView, @NonNull ImageView imgContentCard,
      @NonNull View orderContentCardViewSeparator,
      @NonNull ConstraintLayout orderDetailsContentCard, @NonNull TextView progressBarMessage,
      @NonNull RelativeLayout rlProgress, @NonNull ProgressBar totalSpendProgressBar,
      @NonNull ShapeableImageView totalSpendProgressIcon, @NonNull TextView tvContentDescription,
      @NonNull TextView tvContentTermCondition, @NonNull TextView tvContentTitle) {
    this.rootView = rootView;
    this.accessibilityTextView = accessibilityTextView;
    this.imgContentCard = imgContentCard;
    this.orderContentCardViewSeparator = orderContentCardViewSeparator;
    this.orderDetailsContentCard = orderDetailsContentCard;
    this.progressBarMessage = progressBarMessage;
    this.rlProgress = rlProgress;
    this.totalSpendProgressBar = totalSpendProgressBar;
    this.totalSpendProgressIcon = totalSpendProgressIcon;
    this.tvContentDescription = tvContentDescription;
    this.tvContentTermCondition = tvContentTermCondition;
    this.tvContentTitle = tvContentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsContentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailsContentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by the explicit addView below, so
    // bind always receives the inflated root.
    View root = inflater.inflate(R.layout.order_details_content_card, parent, false);
    // A null parent with attachToParent true throws NullPointerException here, after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Succeeds only when the view is a ConstraintLayout and all ten child ids exist beneath it.
   */
  @NonNull
  public static OrderDetailsContentCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Each break skips the return and lands on the throw after the block; id then still holds the
    // lookup that failed. Example: a layout lacking only tv_content_title passes nine lookups and
    // reports R.id.tv_content_title.
    missingId: {
      id = R.id.accessibilityTextView;
      TextView accessibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTextView == null) {
        break missingId;
      }

      id = R.id.img_content_card;
      ImageView imgContentCard = ViewBindings.findChildViewById(rootView, id);
      if (imgContentCard == null) {
        break missingId;
      }

      id = R.id.order_content_card_view_separator;
      View orderContentCardViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orderContentCardViewSeparator == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after the first three lookups pass; if one of those fails first,
      // the missing-view exception is thrown instead.
      ConstraintLayout orderDetailsContentCard = (ConstraintLayout) rootView;

      id = R.id.progressBarMessage;
      TextView progressBarMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMessage == null) {
        break missingId;
      }

      id = R.id.rlProgress;
      RelativeLayout rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      id = R.id.total_spend_progress_bar;
      ProgressBar totalSpendProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (totalSpendProgressBar == null) {
        break missingId;
      }

      id = R.id.total_spend_progress_icon;
      ShapeableImageView totalSpendProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (totalSpendProgressIcon == null) {
        break missingId;
      }

      id = R.id.tv_content_description;
      TextView tvContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvContentDescription == null) {
        break missingId;
      }

      id = R.id.tv_content_term_condition;
      TextView tvContentTermCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTermCondition == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      TextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      // Casting rootView again yields the same object assigned to orderDetailsContentCard, so
      // getRoot and that field always refer to one view.
      return new OrderDetailsContentCardBinding((ConstraintLayout) rootView, accessibilityTextView,
          imgContentCard, orderContentCardViewSeparator, orderDetailsContentCard, progressBarMessage,
          rlProgress, totalSpendProgressBar, totalSpendProgressIcon, tvContentDescription,
          tvContentTermCondition, tvContentTitle);
    }
    // Reached only through a break; getResourceName expands the id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
