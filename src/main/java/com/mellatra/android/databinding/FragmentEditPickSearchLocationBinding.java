/*
 * Wraps one inflated copy of the fragment_edit_pick_search_location layout and gives typed,
 * non-null references to its root and twenty-three public fields, so callers need no findViewById
 * calls. Either inflate overload builds the view tree and hands it to bind. bind looks up each
 * required id in a fixed order under the root, casts each match to its widget type and passes all
 * of them to the private constructor. The first id with no matching descendant ends the lookup and
 * is reported by resource name in a NullPointerException. The included spinner layout is wrapped
 * in its own SpinnerBinding, and one field is filled with the root itself instead of a lookup.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

public final class FragmentEditPickSearchLocationBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same object as editPickupTimeLayout,
   * since bind passes the root, cast to ConstraintLayout, for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline draws nothing, but it is still required like every other field,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline buttonEndGuideline;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and getRoot return the
   * same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout editPickupTimeLayout;

  @NonNull
  public final NestedScrollView editPickupTimeNestedScrollView;

  @NonNull
  public final ConstraintLayout editPickupTimeTimeConstraintLayout;

  /**
   * A ConstraintLayout Barrier takes its position from the views it references; it is required
   * here, so its absence from the layout fails bind.
   */
  @NonNull
  public final Barrier locationInfoBarrier;

  /**
   * Separate from recyclerView below; the two are found by different ids (location_recyclerView
   * and recyclerView), so each must exist on its own in the layout.
   */
  @NonNull
  public final RecyclerView locationRecyclerView;

  /**
   * A ConstraintLayout Group; setting its visibility changes the visibility of every view the
   * layout lists under it.
   */
  @NonNull
  public final Group menuDeliveryFeeWaiverDiscountGroup;

  @NonNull
  public final TextView menuDeliveryFeeWaiverDiscountHintTextView;

  @NonNull
  public final TextView menuDeliveryFeeWaiverDiscountTextView;

  @NonNull
  public final LinearLayout menuDeliveryFeeWaiverDiscountTextViewLayout;

  @NonNull
  public final LottieAnimationView menuDeliveryFeeWaiverScooterView;

  @NonNull
  public final TextInputEditText pickupLocationAptFloorSuiteEditText;

  @NonNull
  public final TextInputLayout pickupLocationAptFloorSuiteTextLayout;

  @NonNull
  public final TextInputEditText pickupLocationSearchEditText;

  @NonNull
  public final TextInputLayout pickupLocationSearchEditTextLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchEditTextImageView;

  @NonNull
  public final ImageView searchSelectedClearImageView;

  @NonNull
  public final TextView searchSelectedLocationTextView;

  /**
   * Another Group; its visibility applies in the same way to the views the layout lists under it.
   */
  @NonNull
  public final Group selectedLocationViewGroup;

  /**
   * Not a view but the SpinnerBinding that bind builds by wrapping the view found under
   * R.id.spinnerLayout.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final ExtendedFloatingActionButton startOrderButton;

  @NonNull
  public final Guideline updateButtonGuideline;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null; the constructor only stores them.
   */
  private FragmentEditPickSearchLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline buttonEndGuideline, @NonNull ConstraintLayout editPickupTimeLayout,
      @NonNull NestedScrollView editPickupTimeNestedScrollView,
      @NonNull ConstraintLayout editPickupTimeTimeConstraintLayout,
      @NonNull Barrier locationInfoBarrier, @NonNull RecyclerView locationRecyclerView,
      @NonNull Group menuDeliveryFeeWaiverDiscountGroup,
      @NonNull TextView menuDeliveryFeeWaiverDiscountHintTextView,
      @NonNull TextView menuDeliveryFeeWaiverDiscountTextView,
      @NonNull LinearLayout menuDeliveryFeeWaiverDiscountTextViewLayout,
      @NonNull LottieAnimationView menuDeliveryFeeWaiverScooterView,
      @NonNull TextInputEditText pickupLocationAptFloorSuiteEditText,
      @NonNull TextInputLayout pickupLocationAptFloorSuiteTextLayout,
      @NonNull TextInputEditText pickupLocationSearchEditText,
      @NonNull TextInputLayout pickupLocationSearchEditTextLayout,
      @NonNull RecyclerView recyclerView, @NonNull ImageView searchEditTextImageView,
      @NonNull ImageView searchSelectedClearImageView,
      @NonNull TextView searchSelectedLocationTextView,
      @NonNull Group selectedLocationViewGroup, @NonNull SpinnerBinding spinnerLayout,
      @NonNull ExtendedFloatingActionButton startOrderButton,
      @NonNull Guideline updateButtonGuideline) {
    this.rootView = rootView;
    this.buttonEndGuideline = buttonEndGuideline;
    this.editPickupTimeLayout = editPickupTimeLayout;
    this.editPickupTimeNestedScrollView = editPickupTimeNestedScrollView;
    this.editPickupTimeTimeConstraintLayout = editPickupTimeTimeConstraintLayout;
    this.locationInfoBarrier = locationInfoBarrier;
    this.locationRecyclerView = locationRecyclerView;
    this.menuDeliveryFeeWaiverDiscountGroup = menuDeliveryFeeWaiverDiscountGroup;
    this.menuDeliveryFeeWaiverDiscountHintTextView = menuDeliveryFeeWaiverDiscountHintTextView;
    this.menuDeliveryFeeWaiverDiscountTextView = menuDeliveryFeeWaiverDiscountTextView;
    this.menuDeliveryFeeWaiverDiscountTextViewLayout = menuDeliveryFeeWaiverDiscountTextViewLayout;
    this.menuDeliveryFeeWaiverScooterView = menuDeliveryFeeWaiverScooterView;
    this.pickupLocationAptFloorSuiteEditText = pickupLocationAptFloorSuiteEditText;
    this.pickupLocationAptFloorSuiteTextLayout = pickupLocationAptFloorSuiteTextLayout;
    this.pickupLocationSearchEditText = pickupLocationSearchEditText;
    this.pickupLocationSearchEditTextLayout = pickupLocationSearchEditTextLayout;
    this.recyclerView = recyclerView;
    this.searchEditTextImageView = searchEditTextImageView;
    this.searchSelectedClearImageView = searchSelectedClearImageView;
    this.searchSelectedLocationTextView = searchSelectedLocationTextView;
    this.selectedLocationViewGroup = selectedLocationViewGroup;
    this.spinnerLayout = spinnerLayout;
    this.startOrderButton = startOrderButton;
    this.updateButtonGuideline = updateButtonGuideline;
  }

  /**
   * Satisfies ViewBinding; the returned root is what a caller attaches or returns as its content,
   * and every other field's view is a descendant of it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached;
   * same as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentEditPickSearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attach fixed to false, so the root gets layout params
   * matching the parent's type, then adds it by hand only when attachToParent is true. parent must
   * be non-null in that case, because addView is called on it. The tree then goes to bind, so a
   * missing view fails here as well.
   */
  @NonNull
  public static FragmentEditPickSearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_pick_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere; rootView must be a ConstraintLayout, since it is cast to
   * that type for editPickupTimeLayout and again for the constructor, and any other type throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentEditPickSearchLocationBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that, when a check breaks out, it still names the
      // view that was not found.
      id = R.id.button_end_guideline;
      // findChildViewById searches the root's descendants and returns null when none has the id;
      // the typed result relies on the layout declaring that id on a view of this class.
      Guideline buttonEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonEndGuideline == null) {
        break missingId;
      }

      // The root itself fills this field, so there is no id check and it cannot be missing.
      ConstraintLayout editPickupTimeLayout = (ConstraintLayout) rootView;

      id = R.id.edit_pickup_time_nested_scroll_view;
      NestedScrollView editPickupTimeNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (editPickupTimeNestedScrollView == null) {
        break missingId;
      }

      id = R.id.edit_pickup_time_time_constraint_layout;
      ConstraintLayout editPickupTimeTimeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (editPickupTimeTimeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.location_info_barrier;
      Barrier locationInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (locationInfoBarrier == null) {
        break missingId;
      }

      id = R.id.location_recyclerView;
      RecyclerView locationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (locationRecyclerView == null) {
        break missingId;
      }

      id = R.id.menu_delivery_fee_waiver_discount_group;
      Group menuDeliveryFeeWaiverDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuDeliveryFeeWaiverDiscountGroup == null) {
        break missingId;
      }

      id = R.id.menu_delivery_fee_waiver_discount_hint_text_view;
      TextView menuDeliveryFeeWaiverDiscountHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuDeliveryFeeWaiverDiscountHintTextView == null) {
        break missingId;
      }

      id = R.id.menu_delivery_fee_waiver_discount_text_view;
      TextView menuDeliveryFeeWaiverDiscountTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuDeliveryFeeWaiverDiscountTextView == null) {
        break missingId;
      }

      id = R.id.menu_delivery_fee_waiver_discount_text_view_layout;
      LinearLayout menuDeliveryFeeWaiverDiscountTextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuDeliveryFeeWaiverDiscountTextViewLayout == null) {
        break missingId;
      }

      id = R.id.menu_delivery_fee_waiver_scooter_view;
      LottieAnimationView menuDeliveryFeeWaiverScooterView = ViewBindings.findChildViewById(rootView, id);
      if (menuDeliveryFeeWaiverScooterView == null) {
        break missingId;
      }

      id = R.id.pickup_location_aptFloorSuite_edit_text;
      TextInputEditText pickupLocationAptFloorSuiteEditText = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationAptFloorSuiteEditText == null) {
        break missingId;
      }

      id = R.id.pickup_location_aptFloorSuite_text_layout;
      TextInputLayout pickupLocationAptFloorSuiteTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationAptFloorSuiteTextLayout == null) {
        break missingId;
      }

      id = R.id.pickup_location_search_edit_text;
      TextInputEditText pickupLocationSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationSearchEditText == null) {
        break missingId;
      }

      id = R.id.pickup_location_search_edit_text_layout;
      TextInputLayout pickupLocationSearchEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationSearchEditTextLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_edit_text_image_view;
      ImageView searchEditTextImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchEditTextImageView == null) {
        break missingId;
      }

      id = R.id.search_selected_clear_image_view;
      ImageView searchSelectedClearImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchSelectedClearImageView == null) {
        break missingId;
      }

      id = R.id.search_selected_location_text_view;
      TextView searchSelectedLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchSelectedLocationTextView == null) {
        break missingId;
      }

      id = R.id.selected_location_view_group;
      Group selectedLocationViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (selectedLocationViewGroup == null) {
        break missingId;
      }

      // The include is fetched as a plain View, because its inner views are typed by
      // SpinnerBinding rather than here.
      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // The spinner's inner views are resolved by SpinnerBinding.bind, not by this method.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.start_order_button;
      ExtendedFloatingActionButton startOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (startOrderButton == null) {
        break missingId;
      }

      id = R.id.update_button_guideline;
      Guideline updateButtonGuideline = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonGuideline == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter order exactly, because neighbours share types (two TextInputEditTexts, several
      // TextViews, two RecyclerViews) and a swap would still compile.
      return new FragmentEditPickSearchLocationBinding((ConstraintLayout) rootView,
          buttonEndGuideline, editPickupTimeLayout, editPickupTimeNestedScrollView,
          editPickupTimeTimeConstraintLayout, locationInfoBarrier, locationRecyclerView,
          menuDeliveryFeeWaiverDiscountGroup, menuDeliveryFeeWaiverDiscountHintTextView,
          menuDeliveryFeeWaiverDiscountTextView, menuDeliveryFeeWaiverDiscountTextViewLayout,
          menuDeliveryFeeWaiverScooterView, pickupLocationAptFloorSuiteEditText,
          pickupLocationAptFloorSuiteTextLayout, pickupLocationSearchEditText,
          pickupLocationSearchEditTextLayout, recyclerView, searchEditTextImageView,
          searchSelectedClearImageView, searchSelectedLocationTextView, selectedLocationViewGroup,
          binding_spinnerLayout, startOrderButton, updateButtonGuideline);
    }
    // Example: if the layout lacks start_order_button, id holds R.id.start_order_button here and
    // the message becomes "Missing required view with ID: " followed by its full resource name, of
    // the form package:id/start_order_button. Views later in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no try block; bind either returns a complete binding or throws,
    // and never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
