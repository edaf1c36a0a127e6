/*
 * Gives typed access to the sixteen child views of the notification_inbox_item layout and to its
 * ConstraintLayout root. Both inflate overloads end in bind. bind looks up each required child by
 * id and calls the private constructor only when all sixteen are found; otherwise it throws and no
 * instance exists. The object holds only final references, so every field stays non-null for its
 * whole life and there is no mutable state to share. bind can also be called directly on a view
 * inflated elsewhere, provided that view is a ConstraintLayout with the same ids somewhere beneath
 * it.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.mellatra.android.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class NotificationInboxItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the inflated root to
   * ConstraintLayout before it gets here, so a root of another type never reaches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessibilityTextView;

  @NonNull
  public final MaterialButton btnApplyPromo;

  @NonNull
  public final ConstraintLayout btnApplyPromoParent;

  @NonNull
  public final LottieAnimationView btnApplyPromoView;

  @NonNull
  public final ImageView imgContentCard;

  @NonNull
  public final MaterialCardView parentCardView;

  @NonNull
  public final TextView progressBarMessage;

  @NonNull
  public final RelativeLayout rlProgress;

  @NonNull
  public final ProgressBar totalSpendProgressBar;

  @NonNull
  public final ShapeableImageView totalSpendProgressIcon;

  @NonNull
  public final LinearLayout toutView;

  @NonNull
  public final MaterialCardView toutViewCard;

  @NonNull
  public final TextView tvContentDescription;

  @NonNull
  public final TextView tvContentTermCondition;

  @NonNull
  public final TextView tvContentTitle;

  @NonNull
  public final TextView tvTout;

  /**
   * Private so that an instance can only come from bind, which has already proved every argument
   * non-null; the constructor stores references and checks nothing itself.
   */
  private NotificationInboxItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessibilityTextView, @NonNull MaterialButton btnApplyPromo,
      @NonNull ConstraintLayout btnApplyPromoParent, @NonNull LottieAnimationView btnApplyPromoView,
      @NonNull ImageView imgContentCard, @NonNull MaterialCardView parentCardView,
      @NonNull TextView progressBarMessage, @NonNull RelativeLayout rlProgress,
      @NonNull ProgressBar totalSpendProgressBar,
      @NonNull ShapeableImageView totalSpendProgressIcon, @NonNull LinearLayout toutView,
      @NonNull MaterialCardView toutViewCard, @NonNull TextView tvContentDescription,
      @NonNull TextView tvContentTermCondition, @NonNull TextView tvContentTitle,
      @NonNull TextView tvTout) {
    this.rootView = rootView;
    this.accessibilityTextView = accessibilityTextView;
    this.btnApplyPromo = btnApplyPromo;
    this.btnApplyPromoParent = btnApplyPromoParent;
    this.btnApplyPromoView = btnApplyPromoView;
    this.imgContentCard = imgContentCard;
    this.parentCardView = parentCardView;
    this.progressBarMessage = progressBarMessage;
    this.rlProgress = rlProgress;
    this.totalSpendProgressBar = totalSpendProgressBar;
    this.totalSpendProgressIcon = totalSpendProgressIcon;
    this.toutView = toutView;
    this.toutViewCard = toutViewCard;
    this.tvContentDescription = tvContentDescription;
    this.tvContentTermCondition = tvContentTermCondition;
    this.tvContentTitle = tvContentTitle;
    this.tvTout = tvTout;
  }

  /**
   * Returns the exact root object passed to bind, which is the view a caller must add to a
   * container itself when inflating with attachToParent false.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater has no container type to build layout params from, so the root's
   * own layout_* attributes are not applied until the view is added somewhere.
   */
  @NonNull
  public static NotificationInboxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationInboxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching layout params are created; attaching is always left to
    // the explicit addView below, so the view handed to bind is the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.notification_inbox_item, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView, after
    // inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view but succeeds only for a ConstraintLayout holding all sixteen ids; the lookups
   * run in a fixed order, and the first that fails decides which id the exception reports.
   */
  @NonNull
  public static NotificationInboxItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Every break jumps past the return to the throw after this block, so the constructor call at
    // its end is the only normal exit. Example: if accessibilityTextView is found but
    // btn_apply_promo is not, id still equals R.id.btn_apply_promo on leaving, and the fourteen
    // later lookups never run.
    missingId: {
      id = R.id.accessibilityTextView;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null instead of throwing; if two children share an id, the match under the
      // earliest child wins.
      TextView accessibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityTextView == null) {
        break missingId;
      }

      id = R.id.btn_apply_promo;
      MaterialButton btnApplyPromo = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyPromo == null) {
        break missingId;
      }

      id = R.id.btn_apply_promo_parent;
      ConstraintLayout btnApplyPromoParent = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyPromoParent == null) {
        break missingId;
      }

      id = R.id.btn_apply_promo_view;
      // The result type is inferred from the variable, so a view that has this id but is not a
      // LottieAnimationView fails with ClassCastException at this assignment, not with the
      // missing-view exception.
      LottieAnimationView btnApplyPromoView = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyPromoView == null) {
        break missingId;
      }

      id = R.id.img_content_card;
      ImageView imgContentCard = ViewBindings.findChildViewById(rootView, id);
      if (imgContentCard == null) {
        break missingId;
      }

      id = R.id.parent_cardView;
      MaterialCardView parentCardView = ViewBindings.findChildViewById(rootView, id);
      if (parentCardView == null) {
        break missingId;
      }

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

      id = R.id.tout_view;
      LinearLayout toutView = ViewBindings.findChildViewById(rootView, id);
      if (toutView == null) {
        break missingId;
      }

      id = R.id.tout_view_card;
      MaterialCardView toutViewCard = ViewBindings.findChildViewById(rootView, id);
      if (toutViewCard == null) {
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

      id = R.id.tv_tout;
      TextView tvTout = ViewBindings.findChildViewById(rootView, id);
      if (tvTout == null) {
        break missingId;
      }

      // The root cast runs only after all sixteen lookups succeed, so a root of another type whose
      // children are all present fails here with ClassCastException.
      return new NotificationInboxItemBinding((ConstraintLayout) rootView, accessibilityTextView,
          btnApplyPromo, btnApplyPromoParent, btnApplyPromoView, imgContentCard, parentCardView,
          progressBarMessage, rlProgress, totalSpendProgressBar, totalSpendProgressIcon, toutView,
          toutViewCard, tvContentDescription, tvContentTermCondition, tvContentTitle, tvTout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // shows which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
