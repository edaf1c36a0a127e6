/*
 * Gives typed, non-null references to the nine views of the car pickup detail layout, rooted at a
 * ConstraintLayout. These are a back button, color and type edit texts with their text views,
 * title texts, a start button and a nested SpinnerBinding. inflate creates the tree and delegates
 * to bind, which finds each id in turn, builds the spinner binding midway through, and hands
 * everything to the private constructor. A missing view stops binding with a NullPointerException
 * naming the first id not found.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentCarPickupDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton carDetailBackButton;

  @NonNull
  public final AppCompatEditText carDetailColorEditText;

  @NonNull
  public final TextView carDetailColorTextView;

  @NonNull
  public final TextView carDetailSubTitleTextView;

  @NonNull
  public final TextView carDetailTitleTextView;

  @NonNull
  public final AppCompatEditText carDetailTypeEditText;

  @NonNull
  public final TextView carDetailTypeTextView;

  /**
   * The spinner is held as a nested binding built during bind, not as a raw view.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final MaterialButton startOrderButton;

  /**
   * Private, and called only from bind after every argument was checked for null, so every field
   * is non-null once constructed.
   */
  private FragmentCarPickupDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton carDetailBackButton, @NonNull AppCompatEditText carDetailColorEditText,
      @NonNull TextView carDetailColorTextView, @NonNull TextView carDetailSubTitleTextView,
      @NonNull TextView carDetailTitleTextView, @NonNull AppCompatEditText carDetailTypeEditText,
      @NonNull TextView carDetailTypeTextView, @NonNull SpinnerBinding spinnerLayout,
      @NonNull MaterialButton startOrderButton) {
    this.rootView = rootView;
    this.carDetailBackButton = carDetailBackButton;
    this.carDetailColorEditText = carDetailColorEditText;
    this.carDetailColorTextView = carDetailColorTextView;
    this.carDetailSubTitleTextView = carDetailSubTitleTextView;
    this.carDetailTitleTextView = carDetailTitleTextView;
    this.carDetailTypeEditText = carDetailTypeEditText;
    this.carDetailTypeTextView = carDetailTypeTextView;
    this.spinnerLayout = spinnerLayout;
    this.startOrderButton = startOrderButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarPickupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarPickupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create layout params for the root, while attachToRoot
    // stays false so the returned view is the layout root itself. addView then attaches it only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_car_pickup_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarPickupDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ids are checked in field order, and the first absent one ends the block. Example: if
    // start_order_button is the only missing view, the eight earlier lookups succeed, id ends as
    // R.id.start_order_button, and the exception names it.
    missingId: {
      id = R.id.car_detail_back_button;
      ImageButton carDetailBackButton = ViewBindings.findChildViewById(rootView, id);
      if (carDetailBackButton == null) {
        break missingId;
      }

      id = R.id.car_detail_color_edit_text;
      AppCompatEditText carDetailColorEditText = ViewBindings.findChildViewById(rootView, id);
      if (carDetailColorEditText == null) {
        break missingId;
      }

      id = R.id.car_detail_color_textView;
      TextView carDetailColorTextView = ViewBindings.findChildViewById(rootView, id);
      if (carDetailColorTextView == null) {
        break missingId;
      }

      id = R.id.car_detail_subTitle_textView;
      TextView carDetailSubTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (carDetailSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.car_detail_title_textView;
      TextView carDetailTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (carDetailTitleTextView == null) {
        break missingId;
      }

      id = R.id.car_detail_type_edit_text;
      AppCompatEditText carDetailTypeEditText = ViewBindings.findChildViewById(rootView, id);
      if (carDetailTypeEditText == null) {
        break missingId;
      }

      id = R.id.car_detail_type_textView;
      TextView carDetailTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (carDetailTypeTextView == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // Runs before start_order_button is searched, so a nested binding may be built and then
      // discarded if that later lookup fails.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.start_order_button;
      MaterialButton startOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (startOrderButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the inflated root to be a
      // ConstraintLayout.
      return new FragmentCarPickupDetailBinding((ConstraintLayout) rootView, carDetailBackButton,
          carDetailColorEditText, carDetailColorTextView, carDetailSubTitleTextView,
          carDetailTitleTextView, carDetailTypeEditText, carDetailTypeTextView, binding_spinnerLayout,
          startOrderButton);
    }
    // getResourceName gives the full resource name for the failing id, so the message identifies
    // the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
