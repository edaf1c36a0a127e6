/*
 * Holds typed references to the views of the layout_pick_up_info resource, so callers avoid
 * repeated id lookups and casts. The inflate overloads inflate that layout, optionally attach it
 * to a parent, and hand the root to bind. bind looks up every required child id beneath the root
 * in a fixed order and, only if all are found, passes them to the private constructor. The view at
 * order_details_content_card is wrapped in its own OrderDetailsContentCardBinding rather than
 * stored as a plain view. A lookup that returns null stops binding and throws a
 * NullPointerException naming that id's resource name, and the root itself must be a
 * NestedScrollView.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.Accordion;

/**
 * Instances do not change once built: every field is final and set once in the private
 * constructor. A binding therefore reflects the view tree at bind time and never queries it again.
 * Obtain one per inflated layout through inflate or bind.
 */
public final class LayoutPickUpInfoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout amHereActiveLayout;

  @NonNull
  public final MaterialButton amHereButton;

  @NonNull
  public final TextView amHereInfo;

  @NonNull
  public final TextView amHereTitle;

  @NonNull
  public final Accordion amStillWaiting;

  @NonNull
  public final TextView amStillWaitingText;

  @NonNull
  public final TextView anyProblemTitle;

  @NonNull
  public final View anyProblemTitleSeparator;

  @NonNull
  public final RelativeLayout contactSupportLayout;

  @NonNull
  public final TextView contactSupportText;

  @NonNull
  public final ConstraintLayout contactSupportView;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final OrderDetailsContentCardBinding orderDetailsContentCard;

  @NonNull
  public final TextView orderNumberText;

  @NonNull
  public final TextView pickUpInfoEstimatedTextView;

  @NonNull
  public final TextView pickUpInfoFirstStep;

  @NonNull
  public final Barrier pickUpInfoFirstStepBarrier;

  @NonNull
  public final TextView pickUpInfoFirstStepDetail;

  @NonNull
  public final TextView pickUpInfoFirstStepTimeStamp;

  @NonNull
  public final View pickUpInfoFirstToSecondLine;

  @NonNull
  public final TextView pickUpInfoLocationAddress;

  @NonNull
  public final TextView pickUpInfoLocationAddressNotLoaded;

  @NonNull
  public final TextView pickUpInfoLocationName;

  @NonNull
  public final View pickUpInfoOrderReceivedGreenCircle;

  @NonNull
  public final View pickUpInfoOrderRecommendationSeparator;

  @NonNull
  public final TextView pickUpInfoOrderRecommendationTextView;

  @NonNull
  public final ImageView pickUpInfoOrderStatusImageView;

  @NonNull
  public final View pickUpInfoOrderStatusSeparator;

  @NonNull
  public final Barrier pickUpInfoSecondBarrier;

  @NonNull
  public final View pickUpInfoSecondGreenCircle;

  @NonNull
  public final TextView pickUpInfoSecondStep;

  @NonNull
  public final TextView pickUpInfoSecondStepDetail;

  @NonNull
  public final TextView pickUpInfoSecondStepTimeStamp;

  @NonNull
  public final Barrier pickUpInfoThirdBarrier;

  @NonNull
  public final View pickUpInfoThirdCircle;

  @NonNull
  public final TextView pickUpInfoThirdDetail;

  @NonNull
  public final TextView pickUpInfoThirdStep;

  @NonNull
  public final TextView pickUpInfoThirdStepTimeStamp;

  @NonNull
  public final TextView pickUpInfoThirtyMinWaring;

  @NonNull
  public final TextView pickUpInfoTitleTimeInfo;

  @NonNull
  public final TextView pickUpInfoTypeDetail;

  @NonNull
  public final View pickUpInfoViewSeparator;

  @NonNull
  public final TextView pickUpInstructionsTextView;

  @NonNull
  public final View pickUpInstructionsViewSeparator;

  @NonNull
  public final ConstraintLayout pickUpLocationView;

  @NonNull
  public final View pickUpSecondToThirdLine;

  @NonNull
  public final ImageView pickUpTypeImageView;

  @NonNull
  public final TextView pickUpTypeTextView;

  @NonNull
  public final LinearLayout pickupTypeLayout;

  /**
   * Private, so a binding can only be obtained through bind, directly or via inflate, which
   * ensures every view argument was found. Arguments follow the same order as bind's lookups and
   * are stored as given, with no checks.
   */
  private LayoutPickUpInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout amHereActiveLayout, @NonNull MaterialButton amHereButton,
      @NonNull TextView amHereInfo, @NonNull TextView amHereTitle,
      @NonNull Accordion amStillWaiting, @NonNull TextView amStillWaitingText,
      @NonNull TextView anyProblemTitle, @NonNull View anyProblemTitleSeparator,
      @NonNull RelativeLayout contactSupportLayout, @NonNull TextView contactSupportText,
      @NonNull ConstraintLayout contactSupportView, @NonNull MotionLayout motionLayout,
      @NonNull OrderDetailsContentCardBinding orderDetailsContentCard,
      @NonNull TextView orderNumberText, @NonNull TextView pickUpInfoEstimatedTextView,
      @NonNull TextView pickUpInfoFirstStep, @NonNull Barrier pickUpInfoFirstStepBarrier,
      @NonNull TextView pickUpInfoFirstStepDetail, @NonNull TextView pickUpInfoFirstStepTimeStamp,
      @NonNull View pickUpInfoFirstToSecondLine, @NonNull TextView pickUpInfoLocationAddress,
      @NonNull TextView pickUpInfoLocationAddressNotLoaded, @NonNull TextView pickUpInfoLocationName,
      @NonNull View pickUpInfoOrderReceivedGreenCircle,
      @NonNull View pickUpInfoOrderRecommendationSeparator,
      @NonNull TextView pickUpInfoOrderRecommendationTextView,
      @NonNull ImageView pickUpInfoOrderStatusImageView, @NonNull View pickUpInfoOrderStatusSeparator,
      @NonNull Barrier pickUpInfoSecondBarrier, @NonNull View pickUpInfoSecondGreenCircle,
      @NonNull TextView pickUpInfoSecondStep, @NonNull TextView pickUpInfoSecondStepDetail,
      @NonNull TextView pickUpInfoSecondStepTimeStamp, @NonNull Barrier pickUpInfoThirdBarrier,
      @NonNull View pickUpInfoThirdCircle, @NonNull TextView pickUpInfoThirdDetail,
      @NonNull TextView pickUpInfoThirdStep, @NonNull TextView pickUpInfoThirdStepTimeStamp,
      @NonNull TextView pickUpInfoThirtyMinWaring, @NonNull TextView pickUpInfoTitleTimeInfo,
      @NonNull TextView pickUpInfoTypeDetail, @NonNull View pickUpInfoViewSeparator,
      @NonNull TextView pickUpInstructionsTextView, @NonNull View pickUpInstructionsViewSeparator,
      @NonNull ConstraintLayout pickUpLocationView, @NonNull View pickUpSecondToThirdLine,
      @NonNull ImageView pickUpTypeImageView, @NonNull TextView pickUpTypeTextView,
      @NonNull LinearLayout pickupTypeLayout) {
    // getRoot returns this exact instance, so the root a caller adds to the screen is the same one
    // the fields were found under.
    this.rootView = rootView;
    this.amHereActiveLayout = amHereActiveLayout;
    this.amHereButton = amHereButton;
    this.amHereInfo = amHereInfo;
    this.amHereTitle = amHereTitle;
    this.amStillWaiting = amStillWaiting;
    this.amStillWaitingText = amStillWaitingText;
    this.anyProblemTitle = anyProblemTitle;
    this.anyProblemTitleSeparator = anyProblemTitleSeparator;
    this.contactSupportLayout = contactSupportLayout;
    this.contactSupportText = contactSupportText;
    this.contactSupportView = contactSupportView;
    this.motionLayout = motionLayout;
    this.orderDetailsContentCard = orderDetailsContentCard;
    this.orderNumberText = orderNumberText;
    this.pickUpInfoEstimatedTextView = pickUpInfoEstimatedTextView;
    this.pickUpInfoFirstStep = pickUpInfoFirstStep;
    this.pickUpInfoFirstStepBarrier = pickUpInfoFirstStepBarrier;
    this.pickUpInfoFirstStepDetail = pickUpInfoFirstStepDetail;
    this.pickUpInfoFirstStepTimeStamp = pickUpInfoFirstStepTimeStamp;
    this.pickUpInfoFirstToSecondLine = pickUpInfoFirstToSecondLine;
    this.pickUpInfoLocationAddress = pickUpInfoLocationAddress;
    this.pickUpInfoLocationAddressNotLoaded = pickUpInfoLocationAddressNotLoaded;
    this.pickUpInfoLocationName = pickUpInfoLocationName;
    this.pickUpInfoOrderReceivedGreenCircle = pickUpInfoOrderReceivedGreenCircle;
    this.pickUpInfoOrderRecommendationSeparator = pickUpInfoOrderRecommendationSeparator;
    this.pickUpInfoOrderRecommendationTextView = pickUpInfoOrderRecommendationTextView;
    this.pickUpInfoOrderStatusImageView = pickUpInfoOrderStatusImageView;
    this.pickUpInfoOrderStatusSeparator = pickUpInfoOrderStatusSeparator;
    this.pickUpInfoSecondBarrier = pickUpInfoSecondBarrier;
    this.pickUpInfoSecondGreenCircle = pickUpInfoSecondGreenCircle;
    this.pickUpInfoSecondStep = pickUpInfoSecondStep;
    this.pickUpInfoSecondStepDetail = pickUpInfoSecondStepDetail;
    this.pickUpInfoSecondStepTimeStamp = pickUpInfoSecondStepTimeStamp;
    this.pickUpInfoThirdBarrier = pickUpInfoThirdBarrier;
    this.pickUpInfoThirdCircle = pickUpInfoThirdCircle;
    this.pickUpInfoThirdDetail = pickUpInfoThirdDetail;
    this.pickUpInfoThirdStep = pickUpInfoThirdStep;
    this.pickUpInfoThirdStepTimeStamp = pickUpInfoThirdStepTimeStamp;
    this.pickUpInfoThirtyMinWaring = pickUpInfoThirtyMinWaring;
    this.pickUpInfoTitleTimeInfo = pickUpInfoTitleTimeInfo;
    this.pickUpInfoTypeDetail = pickUpInfoTypeDetail;
    this.pickUpInfoViewSeparator = pickUpInfoViewSeparator;
    this.pickUpInstructionsTextView = pickUpInstructionsTextView;
    this.pickUpInstructionsViewSeparator = pickUpInstructionsViewSeparator;
    this.pickUpLocationView = pickUpLocationView;
    this.pickUpSecondToThirdLine = pickUpSecondToThirdLine;
    this.pickUpTypeImageView = pickUpTypeImageView;
    this.pickUpTypeTextView = pickUpTypeTextView;
    this.pickupTypeLayout = pickupTypeLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Form for when no parent is available: it delegates with a null parent and attachToParent
   * false, so the root gets no layout params derived from a parent.
   */
  @NonNull
  public static LayoutPickUpInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing true here instead would fail, since the three-argument form calls addView on the
    // null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true, because
   * LayoutInflater.inflate returns the parent rather than the layout's root when it attaches.
   * Adding the root afterwards keeps the layout's own top view as what bind receives.
   * Precondition: attachToParent true needs a non-null parent, otherwise addView throws a
   * NullPointerException.
   */
  @NonNull
  public static LayoutPickUpInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent still lets the inflater build layout params from it, so the root's layout
    // width and height attributes take effect even though attaching is deferred.
    View root = inflater.inflate(R.layout.layout_pick_up_info, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the root has already been added to
      // the parent.
      parent.addView(root);
    }
    // Both inflate paths end here, so they share the same missing-view check as a direct bind
    // call.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is a NestedScrollView containing every
   * required id. ViewBindings.findChildViewById searches the root's descendants, not the root
   * itself. Lookups stop at the first absent id, so only that id is reported and later ones go
   * unchecked.
   */
  @NonNull
  public static LayoutPickUpInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup is still in scope after
    // the break, where the error message needs it.
    int id;
    // The labeled block acts as a forward jump. Any break lands just after the block on the error
    // path, while success returns from inside it, so the code after the block runs only on
    // failure.
    missingId: {
      id = R.id.am_here_active_layout;
      ConstraintLayout amHereActiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (amHereActiveLayout == null) {
        // Example: if the layout lacks am_here_active_layout, control leaves the block here with
        // id still equal to R.id.am_here_active_layout, and no other view is looked up.
        break missingId;
      }

      id = R.id.am_here_button;
      // Each lookup keeps this order: assign id first, then search. That way id always names the
      // lookup in progress when a null triggers the break.
      MaterialButton amHereButton = ViewBindings.findChildViewById(rootView, id);
      if (amHereButton == null) {
        break missingId;
      }

      id = R.id.am_here_info;
      TextView amHereInfo = ViewBindings.findChildViewById(rootView, id);
      if (amHereInfo == null) {
        break missingId;
      }

      id = R.id.am_here_title;
      TextView amHereTitle = ViewBindings.findChildViewById(rootView, id);
      if (amHereTitle == null) {
        break missingId;
      }

      id = R.id.am_still_waiting;
      // The generic result is cast on assignment. If a view with this id exists but is not an
      // Accordion, a ClassCastException is thrown here instead of the missing-view error.
      Accordion amStillWaiting = ViewBindings.findChildViewById(rootView, id);
      if (amStillWaiting == null) {
        break missingId;
      }

      id = R.id.am_still_waiting_text;
      TextView amStillWaitingText = ViewBindings.findChildViewById(rootView, id);
      if (amStillWaitingText == null) {
        break missingId;
      }

      id = R.id.any_problem_title;
      TextView anyProblemTitle = ViewBindings.findChildViewById(rootView, id);
      if (anyProblemTitle == null) {
        break missingId;
      }

      id = R.id.any_problem_title_separator;
      View anyProblemTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (anyProblemTitleSeparator == null) {
        break missingId;
      }

      id = R.id.contact_support_layout;
      RelativeLayout contactSupportLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportLayout == null) {
        break missingId;
      }

      id = R.id.contact_support_text;
      TextView contactSupportText = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportText == null) {
        break missingId;
      }

      id = R.id.contact_support_view;
      ConstraintLayout contactSupportView = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportView == null) {
        break missingId;
      }

      id = R.id.motion_layout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.order_details_content_card;
      // Looked up as a plain View because only its presence is checked here. Typing its contents
      // is left to the nested binding.
      View orderDetailsContentCard = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailsContentCard == null) {
        break missingId;
      }
      // The nested bind runs partway through the sequence. If it throws, that exception propagates
      // before any of the remaining ids in this layout are checked.
      OrderDetailsContentCardBinding binding_orderDetailsContentCard = OrderDetailsContentCardBinding.bind(orderDetailsContentCard);

      id = R.id.order_number_text;
      TextView orderNumberText = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberText == null) {
        break missingId;
      }

      id = R.id.pick_up_info_estimated_text_view;
      TextView pickUpInfoEstimatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoEstimatedTextView == null) {
        break missingId;
      }

      id = R.id.pick_up_info_first_step;
      TextView pickUpInfoFirstStep = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoFirstStep == null) {
        break missingId;
      }

      id = R.id.pick_up_info_first_step_barrier;
      Barrier pickUpInfoFirstStepBarrier = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoFirstStepBarrier == null) {
        break missingId;
      }

      id = R.id.pick_up_info_first_step_detail;
      TextView pickUpInfoFirstStepDetail = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoFirstStepDetail == null) {
        break missingId;
      }

      id = R.id.pick_up_info_first_step_time_stamp;
      TextView pickUpInfoFirstStepTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoFirstStepTimeStamp == null) {
        break missingId;
      }

      id = R.id.pick_up_info_first_to_second_line;
      View pickUpInfoFirstToSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoFirstToSecondLine == null) {
        break missingId;
      }

      id = R.id.pick_up_info_location_address;
      TextView pickUpInfoLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoLocationAddress == null) {
        break missingId;
      }

      id = R.id.pick_up_info_location_address_not_loaded;
      TextView pickUpInfoLocationAddressNotLoaded = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoLocationAddressNotLoaded == null) {
        break missingId;
      }

      id = R.id.pick_up_info_location_name;
      TextView pickUpInfoLocationName = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoLocationName == null) {
        break missingId;
      }

      id = R.id.pick_up_info_order_received_green_circle;
      View pickUpInfoOrderReceivedGreenCircle = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoOrderReceivedGreenCircle == null) {
        break missingId;
      }

      id = R.id.pick_up_info_order_recommendation_separator;
      View pickUpInfoOrderRecommendationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoOrderRecommendationSeparator == null) {
        break missingId;
      }

      id = R.id.pick_up_info_order_recommendation_text_view;
      TextView pickUpInfoOrderRecommendationTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoOrderRecommendationTextView == null) {
        break missingId;
      }

      id = R.id.pick_up_info_order_status_image_view;
      ImageView pickUpInfoOrderStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoOrderStatusImageView == null) {
        break missingId;
      }

      id = R.id.pick_up_info_order_status_separator;
      View pickUpInfoOrderStatusSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoOrderStatusSeparator == null) {
        break missingId;
      }

      id = R.id.pick_up_info_second_barrier;
      Barrier pickUpInfoSecondBarrier = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoSecondBarrier == null) {
        break missingId;
      }

      id = R.id.pick_up_info_second_green_circle;
      View pickUpInfoSecondGreenCircle = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoSecondGreenCircle == null) {
        break missingId;
      }

      id = R.id.pick_up_info_second_step;
      TextView pickUpInfoSecondStep = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoSecondStep == null) {
        break missingId;
      }

      id = R.id.pick_up_info_second_step_detail;
      TextView pickUpInfoSecondStepDetail = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoSecondStepDetail == null) {
        break missingId;
      }

      id = R.id.pick_up_info_second_step_time_stamp;
      TextView pickUpInfoSecondStepTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoSecondStepTimeStamp == null) {
        break missingId;
      }

      id = R.id.pick_up_info_third_barrier;
      Barrier pickUpInfoThirdBarrier = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoThirdBarrier == null) {
        break missingId;
      }

      id = R.id.pick_up_info_third_circle;
      View pickUpInfoThirdCircle = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoThirdCircle == null) {
        break missingId;
      }

      id = R.id.pick_up_info_third_detail;
      TextView pickUpInfoThirdDetail = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoThirdDetail == null) {
        break missingId;
      }

      id = R.id.pick_up_info_third_step;
      TextView pickUpInfoThirdStep = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoThirdStep == null) {
        break missingId;
      }

      id = R.id.pick_up_info_third_step_time_stamp;
      TextView pickUpInfoThirdStepTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoThirdStepTimeStamp == null) {
        break missingId;
      }

      id = R.id.pick_up_info_thirty_min_waring;
      TextView pickUpInfoThirtyMinWaring = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoThirtyMinWaring == null) {
        break missingId;
      }

      id = R.id.pick_up_info_title_time_info;
      TextView pickUpInfoTitleTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoTitleTimeInfo == null) {
        break missingId;
      }

      id = R.id.pick_up_info_type_detail;
      TextView pickUpInfoTypeDetail = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoTypeDetail == null) {
        break missingId;
      }

      id = R.id.pick_up_info_view_separator;
      View pickUpInfoViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInfoViewSeparator == null) {
        break missingId;
      }

      id = R.id.pick_up_instructions_text_view;
      TextView pickUpInstructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInstructionsTextView == null) {
        break missingId;
      }

      id = R.id.pick_up_instructions_view_separator;
      View pickUpInstructionsViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (pickUpInstructionsViewSeparator == null) {
        break missingId;
      }

      id = R.id.pick_up_location_view;
      ConstraintLayout pickUpLocationView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpLocationView == null) {
        break missingId;
      }

      id = R.id.pick_up_second_to_third_line;
      View pickUpSecondToThirdLine = ViewBindings.findChildViewById(rootView, id);
      if (pickUpSecondToThirdLine == null) {
        break missingId;
      }

      id = R.id.pick_up_type_image_view;
      ImageView pickUpTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTypeImageView == null) {
        break missingId;
      }

      id = R.id.pick_up_type_text_view;
      TextView pickUpTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickUpTypeTextView == null) {
        break missingId;
      }

      id = R.id.pickup_type_layout;
      // This is the last lookup. Reaching the return below means every required id was found.
      LinearLayout pickupTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickupTypeLayout == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of another class throws
      // ClassCastException rather than the missing-id error. binding_orderDetailsContentCard is
      // passed in place of the raw view found at order_details_content_card.
      return new LayoutPickUpInfoBinding((NestedScrollView) rootView, amHereActiveLayout,
          amHereButton, amHereInfo, amHereTitle, amStillWaiting, amStillWaitingText, anyProblemTitle,
          anyProblemTitleSeparator, contactSupportLayout, contactSupportText, contactSupportView,
          motionLayout, binding_orderDetailsContentCard, orderNumberText, pickUpInfoEstimatedTextView,
          pickUpInfoFirstStep, pickUpInfoFirstStepBarrier, pickUpInfoFirstStepDetail,
          pickUpInfoFirstStepTimeStamp, pickUpInfoFirstToSecondLine, pickUpInfoLocationAddress,
          pickUpInfoLocationAddressNotLoaded, pickUpInfoLocationName,
          pickUpInfoOrderReceivedGreenCircle, pickUpInfoOrderRecommendationSeparator,
          pickUpInfoOrderRecommendationTextView, pickUpInfoOrderStatusImageView,
          pickUpInfoOrderStatusSeparator, pickUpInfoSecondBarrier, pickUpInfoSecondGreenCircle,
          pickUpInfoSecondStep, pickUpInfoSecondStepDetail, pickUpInfoSecondStepTimeStamp,
          pickUpInfoThirdBarrier, pickUpInfoThirdCircle, pickUpInfoThirdDetail, pickUpInfoThirdStep,
          pickUpInfoThirdStepTimeStamp, pickUpInfoThirtyMinWaring, pickUpInfoTitleTimeInfo,
          pickUpInfoTypeDetail, pickUpInfoViewSeparator, pickUpInstructionsTextView,
          pickUpInstructionsViewSeparator, pickUpLocationView, pickUpSecondToThirdLine,
          pickUpTypeImageView, pickUpTypeTextView, pickupTypeLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/entry
    // form, so a missing am_here_button gives "com.mellatra.android:id/am_here_button" instead of
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException to match the null lookup that caused it. concat appends the
    // resource name to the fixed "Missing required view with ID: " prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
