/*
 * Binds the phone number verification layout, whose root is a ConstraintLayout rather than a
 * coordinator. It holds twenty-two required views, including two paired input layout and edit text
 * groups, a nested overlay ConstraintLayout, a Guideline and an included spinner. inflate produces
 * the root and delegates to bind, which checks every id in alphabetical field order before
 * building the object. An absent view ends binding with an exception that names its id resource.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

/**
 * The fields form a flat snapshot of the view tree. Views that sit inside
 * overlayVerificationScreen are still exposed directly here, not through that layout.
 */
public final class FragmentPhoneNumberVerificationBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout, matching the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView a11yErrorAnnouncer;

  @NonNull
  public final TextView a11yPhoneErrorAnnouncer;

  @NonNull
  public final ImageButton closeOverlay;

  @NonNull
  public final TextView didntReceiveText;

  /**
   * Despite its name, this field is a plain TextView; the lookup in bind returns whatever view
   * carries the edit_text id, typed as a TextView.
   */
  @NonNull
  public final TextView editText;

  /**
   * A Guideline is looked up like any other view, so removing it from the layout also makes bind
   * fail.
   */
  @NonNull
  public final Guideline guideline1;

  /**
   * This input layout pairs with otpInputText below. Both are looked up separately, so each must
   * carry its own id in the layout.
   */
  @NonNull
  public final TextInputLayout otpInputLayout;

  @NonNull
  public final TextInputEditText otpInputText;

  @NonNull
  public final ImageView overlayLogo;

  @NonNull
  public final ConstraintLayout overlayVerificationScreen;

  /**
   * This edit text pairs with phoneTextInputLayout; like the OTP pair, the wrapper and the inner
   * field are separate required views.
   */
  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final TextInputLayout phoneTextInputLayout;

  @NonNull
  public final TextView resendInText;

  @NonNull
  public final TextView resendLimitExceedText;

  @NonNull
  public final TextView resendMessageTimerText;

  @NonNull
  public final TextView resendText;

  @NonNull
  public final Button sendCodeButton;

  /**
   * Like the other views, the spinner is required here, so its include must be present for bind to
   * succeed.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final Button submitCodeButton;

  @NonNull
  public final TextView verificationInstruction;

  @NonNull
  public final TextView verificationTitle;

  @NonNull
  public final Button verifyLaterButton;

  /**
   * The constructor is private, so every instance comes from bind with all twenty-two references
   * resolved; the order of its parameters must match the call in bind.
   */
  private FragmentPhoneNumberVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView a11yErrorAnnouncer, @NonNull TextView a11yPhoneErrorAnnouncer,
      @NonNull ImageButton closeOverlay, @NonNull TextView didntReceiveText,
      @NonNull TextView editText, @NonNull Guideline guideline1,
      @NonNull TextInputLayout otpInputLayout, @NonNull TextInputEditText otpInputText,
      @NonNull ImageView overlayLogo, @NonNull ConstraintLayout overlayVerificationScreen,
      @NonNull TextInputEditText phoneEditText, @NonNull TextInputLayout phoneTextInputLayout,
      @NonNull TextView resendInText, @NonNull TextView resendLimitExceedText,
      @NonNull TextView resendMessageTimerText, @NonNull TextView resendText,
      @NonNull Button sendCodeButton, @NonNull SpinnerBinding spinnerLayout,
      @NonNull Button submitCodeButton, @NonNull TextView verificationInstruction,
      @NonNull TextView verificationTitle, @NonNull Button verifyLaterButton) {
    this.rootView = rootView;
    this.a11yErrorAnnouncer = a11yErrorAnnouncer;
    this.a11yPhoneErrorAnnouncer = a11yPhoneErrorAnnouncer;
    this.closeOverlay = closeOverlay;
    this.didntReceiveText = didntReceiveText;
    this.editText = editText;
    this.guideline1 = guideline1;
    this.otpInputLayout = otpInputLayout;
    this.otpInputText = otpInputText;
    this.overlayLogo = overlayLogo;
    this.overlayVerificationScreen = overlayVerificationScreen;
    this.phoneEditText = phoneEditText;
    this.phoneTextInputLayout = phoneTextInputLayout;
    this.resendInText = resendInText;
    this.resendLimitExceedText = resendLimitExceedText;
    this.resendMessageTimerText = resendMessageTimerText;
    this.resendText = resendText;
    this.sendCodeButton = sendCodeButton;
    this.spinnerLayout = spinnerLayout;
    this.submitCodeButton = submitCodeButton;
    this.verificationInstruction = verificationInstruction;
    this.verificationTitle = verificationTitle;
    this.verifyLaterButton = verifyLaterButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneNumberVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // This form is shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneNumberVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false still lets the parent create the root's layout params.
    // The explicit addView then does the attaching, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_phone_number_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneNumberVerificationBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so the code after the labeled
    // block can name the view that stopped binding.
    int id;
    // Any break jumps past the return to the error path; falling off the end of the block is
    // impossible because the block ends in a return.
    missingId: {
      id = R.id.a11yErrorAnnouncer;
      TextView a11yErrorAnnouncer = ViewBindings.findChildViewById(rootView, id);
      if (a11yErrorAnnouncer == null) {
        break missingId;
      }

      id = R.id.a11yPhoneErrorAnnouncer;
      TextView a11yPhoneErrorAnnouncer = ViewBindings.findChildViewById(rootView, id);
      if (a11yPhoneErrorAnnouncer == null) {
        break missingId;
      }

      id = R.id.close_overlay;
      ImageButton closeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (closeOverlay == null) {
        break missingId;
      }

      id = R.id.didnt_receive_text;
      TextView didntReceiveText = ViewBindings.findChildViewById(rootView, id);
      if (didntReceiveText == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.guideline1;
      // The declared local type drives the generic return of findChildViewById. If the view under
      // this id is not a Guideline, the assignment throws a ClassCastException rather than taking
      // the missing-view path.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.otp_input_layout;
      TextInputLayout otpInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpInputLayout == null) {
        break missingId;
      }

      id = R.id.otp_input_text;
      TextInputEditText otpInputText = ViewBindings.findChildViewById(rootView, id);
      if (otpInputText == null) {
        break missingId;
      }

      id = R.id.overlay_logo;
      ImageView overlayLogo = ViewBindings.findChildViewById(rootView, id);
      if (overlayLogo == null) {
        break missingId;
      }

      id = R.id.overlay_verification_screen;
      // The overlay container is itself a required ConstraintLayout, and its children are also
      // looked up from rootView.
      ConstraintLayout overlayVerificationScreen = ViewBindings.findChildViewById(rootView, id);
      if (overlayVerificationScreen == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phone_text_input_layout;
      TextInputLayout phoneTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextInputLayout == null) {
        break missingId;
      }

      id = R.id.resend_in_text;
      TextView resendInText = ViewBindings.findChildViewById(rootView, id);
      if (resendInText == null) {
        break missingId;
      }

      id = R.id.resend_limit_exceed_text;
      TextView resendLimitExceedText = ViewBindings.findChildViewById(rootView, id);
      if (resendLimitExceedText == null) {
        break missingId;
      }

      id = R.id.resend_message_timer_text;
      TextView resendMessageTimerText = ViewBindings.findChildViewById(rootView, id);
      if (resendMessageTimerText == null) {
        break missingId;
      }

      id = R.id.resend_text;
      TextView resendText = ViewBindings.findChildViewById(rootView, id);
      if (resendText == null) {
        break missingId;
      }

      id = R.id.send_code_button;
      Button sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      // The include is wrapped right after its null check. If SpinnerBinding.bind throws, this
      // method stops there as well.
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.submit_code_button;
      Button submitCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (submitCodeButton == null) {
        break missingId;
      }

      id = R.id.verification_instruction;
      TextView verificationInstruction = ViewBindings.findChildViewById(rootView, id);
      if (verificationInstruction == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      id = R.id.verify_later_button;
      Button verifyLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyLaterButton == null) {
        break missingId;
      }

      // The arguments follow the constructor's order exactly. The spinner slot gets the nested
      // binding, not the raw included view.
      return new FragmentPhoneNumberVerificationBinding((ConstraintLayout) rootView,
          a11yErrorAnnouncer, a11yPhoneErrorAnnouncer, closeOverlay, didntReceiveText, editText,
          guideline1, otpInputLayout, otpInputText, overlayLogo, overlayVerificationScreen,
          phoneEditText, phoneTextInputLayout, resendInText, resendLimitExceedText,
          resendMessageTimerText, resendText, sendCodeButton, binding_spinnerLayout,
          submitCodeButton, verificationInstruction, verificationTitle, verifyLaterButton);
    }
    // For example, if every view up to resend_text resolves but send_code_button does not, id
    // equals R.id.send_code_button here and the message ends with ":id/send_code_button".
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
