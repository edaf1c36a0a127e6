/*
 * Binds the fragment_email_verification_dialog layout, rooted at a ConstraintLayout, to typed
 * references for an ImageButton, two TextViews, an ImageView and a MaterialButton. The inflate
 * overloads create the tree and pass it to bind. bind resolves the five ids in order and throws a
 * NullPointerException with the resource name of the first one missing.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentEmailVerificationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeEmailVerificationDialogButton;

  /**
   * The id must match email_verifcation_title_textview exactly as spelled, or bind stops at this
   * lookup.
   */
  @NonNull
  public final TextView emailVerifcationTitleTextview;

  @NonNull
  public final TextView emailVerificationDescriptionTextview;

  @NonNull
  public final ImageView emailVerificationImageView;

  @NonNull
  public final MaterialButton resendButton;

  /**
   * Private; reached only from bind, after all five views were found.
   */
  private FragmentEmailVerificationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeEmailVerificationDialogButton,
      @NonNull TextView emailVerifcationTitleTextview,
      @NonNull TextView emailVerificationDescriptionTextview,
      @NonNull ImageView emailVerificationImageView, @NonNull MaterialButton resendButton) {
    this.rootView = rootView;
    this.closeEmailVerificationDialogButton = closeEmailVerificationDialogButton;
    this.emailVerifcationTitleTextview = emailVerifcationTitleTextview;
    this.emailVerificationDescriptionTextview = emailVerificationDescriptionTextview;
    this.emailVerificationImageView = emailVerificationImageView;
    this.resendButton = resendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailVerificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailVerificationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params; attaching happens in the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_email_verification_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException at the cast in the return if the root is not a ConstraintLayout,
   * after all lookups have passed.
   */
  @NonNull
  public static FragmentEmailVerificationDialogBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.close_email_verification_dialog_button;
      ImageButton closeEmailVerificationDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeEmailVerificationDialogButton == null) {
        break missingId;
      }

      // The two TextViews share a type, so only their ids tell them apart, and the constructor
      // call must keep them in this order.
      id = R.id.email_verifcation_title_textview;
      TextView emailVerifcationTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifcationTitleTextview == null) {
        break missingId;
      }

      id = R.id.email_verification_description_textview;
      TextView emailVerificationDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.email_verification_image_view;
      ImageView emailVerificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationImageView == null) {
        break missingId;
      }

      id = R.id.resend_button;
      MaterialButton resendButton = ViewBindings.findChildViewById(rootView, id);
      if (resendButton == null) {
        break missingId;
      }

      return new FragmentEmailVerificationDialogBinding((ConstraintLayout) rootView,
          closeEmailVerificationDialogButton, emailVerifcationTitleTextview,
          emailVerificationDescriptionTextview, emailVerificationImageView, resendButton);
    }
    // For example, without resend_button in the layout the last lookup fails, and the message ends
    // with its name, of the form package:id/resend_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
