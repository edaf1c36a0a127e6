/*
 * Binds the item_tray_detail_delivery_fee_waiver layout to seven typed child views: three message
 * TextViews, two Guidelines, a guide View and a LottieAnimationView. inflate builds the tree and
 * passes its root to bind. bind finds each child by id in a fixed order, throws with the first
 * absent id, and otherwise passes the views and the root, cast to ConstraintLayout, to the private
 * constructor. Callers read the public final fields and get the root from getRoot.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mellatra.android.R;

public final class ItemTrayDetailDeliveryFeeWaiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View animationGuideView;

  @NonNull
  public final TextView deliveryFeeMessage1TextView;

  @NonNull
  public final TextView deliveryFeeMessage2TextView;

  @NonNull
  public final TextView deliveryFeeMessage3TextView;

  /**
   * Both guidelines are required by bind like any other child, so removing either id from the
   * layout makes every bind throw, even though a Guideline only positions other views.
   */
  @NonNull
  public final Guideline deliveryFeeMessagesEndGuideLine;

  @NonNull
  public final Guideline deliveryFeeMessagesStartGuideLine;

  @NonNull
  public final LottieAnimationView deliveryFeeWaiverScooterView;

  /**
   * Private, so the only way to build an instance is bind, after all seven lookups have returned
   * non-null views.
   */
  private ItemTrayDetailDeliveryFeeWaiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull View animationGuideView, @NonNull TextView deliveryFeeMessage1TextView,
      @NonNull TextView deliveryFeeMessage2TextView, @NonNull TextView deliveryFeeMessage3TextView,
      @NonNull Guideline deliveryFeeMessagesEndGuideLine,
      @NonNull Guideline deliveryFeeMessagesStartGuideLine,
      @NonNull LottieAnimationView deliveryFeeWaiverScooterView) {
    this.rootView = rootView;
    this.animationGuideView = animationGuideView;
    this.deliveryFeeMessage1TextView = deliveryFeeMessage1TextView;
    this.deliveryFeeMessage2TextView = deliveryFeeMessage2TextView;
    this.deliveryFeeMessage3TextView = deliveryFeeMessage3TextView;
    this.deliveryFeeMessagesEndGuideLine = deliveryFeeMessagesEndGuideLine;
    this.deliveryFeeMessagesStartGuideLine = deliveryFeeMessagesStartGuideLine;
    this.deliveryFeeWaiverScooterView = deliveryFeeWaiverScooterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached.
   */
  @NonNull
  public static ItemTrayDetailDeliveryFeeWaiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrayDetailDeliveryFeeWaiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by addView only when asked, and that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tray_detail_delivery_fee_waiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrayDetailDeliveryFeeWaiverBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // With several ids absent, the error names only the first in this order. For example, if
    // message 2 and the scooter view are both missing, only delivery_fee_message_2_text_view is
    // reported.
    missingId: {
      id = R.id.animationGuideView;
      View animationGuideView = ViewBindings.findChildViewById(rootView, id);
      if (animationGuideView == null) {
        break missingId;
      }

      id = R.id.delivery_fee_message_1_text_view;
      TextView deliveryFeeMessage1TextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeMessage1TextView == null) {
        break missingId;
      }

      id = R.id.delivery_fee_message_2_text_view;
      TextView deliveryFeeMessage2TextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeMessage2TextView == null) {
        break missingId;
      }

      id = R.id.delivery_fee_message_3_text_view;
      TextView deliveryFeeMessage3TextView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeMessage3TextView == null) {
        break missingId;
      }

      id = R.id.delivery_fee_messages_end_guide_line;
      Guideline deliveryFeeMessagesEndGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeMessagesEndGuideLine == null) {
        break missingId;
      }

      id = R.id.delivery_fee_messages_start_guide_line;
      Guideline deliveryFeeMessagesStartGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeMessagesStartGuideLine == null) {
        break missingId;
      }

      id = R.id.delivery_fee_waiver_scooter_view;
      // findChildViewById returns a generic type, so a view with this id of a different class
      // throws ClassCastException at this assignment rather than the missing-view error.
      LottieAnimationView deliveryFeeWaiverScooterView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeWaiverScooterView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has succeeded; a root
      // of another type fails at this point.
      return new ItemTrayDetailDeliveryFeeWaiverBinding((ConstraintLayout) rootView,
          animationGuideView, deliveryFeeMessage1TextView, deliveryFeeMessage2TextView,
          deliveryFeeMessage3TextView, deliveryFeeMessagesEndGuideLine,
          deliveryFeeMessagesStartGuideLine, deliveryFeeWaiverScooterView);
    }
    // Reached only through a break, so id holds the resource that was not found and
    // getResourceName gives its readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
