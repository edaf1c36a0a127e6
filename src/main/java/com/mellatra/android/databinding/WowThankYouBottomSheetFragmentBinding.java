/*
 * Binds the views of the wow_thank_you_bottom_sheet_fragment layout: an add-tip MaterialButton and
 * three text views. Callers inflate the layout or pass an existing root to bind. Either way, bind
 * finds all four children by ID in a fixed order and throws a NullPointerException naming the
 * first one that is absent. Otherwise it builds the binding through the private constructor, the
 * only place instances are created.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class WowThankYouBottomSheetFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the passed view to ConstraintLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addTipAmountBtn;

  @NonNull
  public final TextView beforeContinuingTv;

  @NonNull
  public final TextView changeAmountTv;

  @NonNull
  public final TextView wowTv;

  private WowThankYouBottomSheetFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addTipAmountBtn, @NonNull TextView beforeContinuingTv,
      @NonNull TextView changeAmountTv, @NonNull TextView wowTv) {
    this.rootView = rootView;
    this.addTipAmountBtn = addTipAmountBtn;
    this.beforeContinuingTv = beforeContinuingTv;
    this.changeAmountTv = changeAmountTv;
    this.wowTv = wowTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WowThankYouBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WowThankYouBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, which requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wow_thank_you_bottom_sheet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WowThankYouBottomSheetFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a lookup returns null the break leaves the block
    // with id still naming that view, such as change_amount_tv if the first two views were found.
    missingId: {
      id = R.id.add_tip_amount_btn;
      // The found view is cast to MaterialButton on assignment; a view of another type under this
      // ID raises ClassCastException instead of the missing-view message.
      MaterialButton addTipAmountBtn = ViewBindings.findChildViewById(rootView, id);
      if (addTipAmountBtn == null) {
        break missingId;
      }

      id = R.id.before_continuing_tv;
      TextView beforeContinuingTv = ViewBindings.findChildViewById(rootView, id);
      if (beforeContinuingTv == null) {
        break missingId;
      }

      id = R.id.change_amount_tv;
      TextView changeAmountTv = ViewBindings.findChildViewById(rootView, id);
      if (changeAmountTv == null) {
        break missingId;
      }

      id = R.id.wow_tv;
      TextView wowTv = ViewBindings.findChildViewById(rootView, id);
      if (wowTv == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups have succeeded.
      return new WowThankYouBottomSheetFragmentBinding((ConstraintLayout) rootView, addTipAmountBtn,
          beforeContinuingTv, changeAmountTv, wowTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Shows the full resource name, such as "com.mellatra.android:id/wow_tv", instead of the
    // numeric ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
