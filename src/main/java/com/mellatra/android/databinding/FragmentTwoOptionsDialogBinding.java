/*
 * Gives typed access to the eight named children of the two-option dialog layout, so callers reach
 * them without repeated lookups. Both inflate methods create the view tree and then pass its root
 * to bind. Code that already has the tree can call bind directly. bind builds an instance only
 * when every required child is found, and otherwise throws. All fields are final, so one binding
 * points at the same views for its whole life.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentTwoOptionsDialogBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomTextCta;

  @NonNull
  public final ImageButton closeBottomSheetBtn;

  @NonNull
  public final ConstraintLayout ctaView;

  @NonNull
  public final Barrier ctaViewBarrier;

  @NonNull
  public final MaterialButton leftCta;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final MaterialButton rightCta;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null.
   */
  private FragmentTwoOptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomTextCta, @NonNull ImageButton closeBottomSheetBtn,
      @NonNull ConstraintLayout ctaView, @NonNull Barrier ctaViewBarrier,
      @NonNull MaterialButton leftCta, @NonNull TextView messageTextView,
      @NonNull MaterialButton rightCta, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bottomTextCta = bottomTextCta;
    this.closeBottomSheetBtn = closeBottomSheetBtn;
    this.ctaView = ctaView;
    this.ctaViewBarrier = ctaViewBarrier;
    this.leftCta = leftCta;
    this.messageTextView = messageTextView;
    this.rightCta = rightCta;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, because inflating with true would return the parent rather than
    // the new root. The parent is still passed so the inflater can build layout params for the
    // root.
    View root = inflater.inflate(R.layout.fragment_two_options_dialog, parent, false);
    // When attachToParent is true, the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoOptionsDialogBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id still set.
    int id;
    // Lookups run in the order below, and the first failure wins. For example, if both left_cta
    // and right_cta are absent, id still holds left_cta at the break, so only left_cta is
    // reported.
    missingId: {
      id = R.id.bottom_text_cta;
      TextView bottomTextCta = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextCta == null) {
        break missingId;
      }

      id = R.id.close_bottom_sheet_btn;
      ImageButton closeBottomSheetBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomSheetBtn == null) {
        break missingId;
      }

      id = R.id.cta_view;
      ConstraintLayout ctaView = ViewBindings.findChildViewById(rootView, id);
      if (ctaView == null) {
        break missingId;
      }

      id = R.id.cta_view_barrier;
      Barrier ctaViewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (ctaViewBarrier == null) {
        break missingId;
      }

      id = R.id.left_cta;
      MaterialButton leftCta = ViewBindings.findChildViewById(rootView, id);
      if (leftCta == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.right_cta;
      MaterialButton rightCta = ViewBindings.findChildViewById(rootView, id);
      if (rightCta == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with ClassCastException, and only after all eight children were found.
      return new FragmentTwoOptionsDialogBinding((ConstraintLayout) rootView, bottomTextCta,
          closeBottomSheetBtn, ctaView, ctaViewBarrier, leftCta, messageTextView, rightCta,
          titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // child instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
