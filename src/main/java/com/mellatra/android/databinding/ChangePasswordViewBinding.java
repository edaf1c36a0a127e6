/*
 * Holds typed references to the views of a password-change form: two password inputs, each with
 * its TextInputLayout and show link, seven rule text views and one validity text view. Callers get
 * an instance from inflate or bind. inflate creates the LinearLayout-rooted layout and hands its
 * root to bind, which looks up all fourteen child ids in a fixed order and fails on the first one
 * that is absent. The fields are final and set once, so later changes to the view tree are not
 * reflected in them.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

public final class ChangePasswordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextView confirmPasswordShowLink;

  @NonNull
  public final TextInputLayout confirmPasswordTextInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextView passwordShowLink;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final TextView rulePasswordDiffFromOld;

  @NonNull
  public final TextView rulePasswordLengthText;

  @NonNull
  public final TextView rulePasswordLowercaseText;

  @NonNull
  public final TextView rulePasswordMatchText;

  @NonNull
  public final TextView rulePasswordNumberText;

  @NonNull
  public final TextView rulePasswordSpecialCharText;

  @NonNull
  public final TextView rulePasswordUppercaseText;

  @NonNull
  public final TextView validPasswordText;

  /**
   * This constructor is private, so instances come only through bind, which reaches it only after
   * every lookup has returned a non-null view.
   */
  private ChangePasswordViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText confirmPasswordEditText,
      @NonNull TextView confirmPasswordShowLink,
      @NonNull TextInputLayout confirmPasswordTextInputLayout,
      @NonNull TextInputEditText passwordEditText, @NonNull TextView passwordShowLink,
      @NonNull TextInputLayout passwordTextInputLayout,
      @NonNull TextView rulePasswordDiffFromOld, @NonNull TextView rulePasswordLengthText,
      @NonNull TextView rulePasswordLowercaseText, @NonNull TextView rulePasswordMatchText,
      @NonNull TextView rulePasswordNumberText,
      @NonNull TextView rulePasswordSpecialCharText,
      @NonNull TextView rulePasswordUppercaseText, @NonNull TextView validPasswordText) {
    this.rootView = rootView;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordShowLink = confirmPasswordShowLink;
    this.confirmPasswordTextInputLayout = confirmPasswordTextInputLayout;
    this.passwordEditText = passwordEditText;
    this.passwordShowLink = passwordShowLink;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.rulePasswordDiffFromOld = rulePasswordDiffFromOld;
    this.rulePasswordLengthText = rulePasswordLengthText;
    this.rulePasswordLowercaseText = rulePasswordLowercaseText;
    this.rulePasswordMatchText = rulePasswordMatchText;
    this.rulePasswordNumberText = rulePasswordNumberText;
    this.rulePasswordSpecialCharText = rulePasswordSpecialCharText;
    this.rulePasswordUppercaseText = rulePasswordUppercaseText;
    this.validPasswordText = validPasswordText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout params from, and the view
   * is left unattached for the caller to place.
   */
  @NonNull
  public static ChangePasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent but passing false gives the root layout params suited to parent without
    // adding it yet. Adding is done separately below so that bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.change_password_view, parent, false);
    // A true flag needs a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every one of the fourteen children is required; none is optional. Only after all lookups
   * succeed is rootView cast to LinearLayout, so a root of another type gets past the lookups and
   * then fails with ClassCastException.
   */
  @NonNull
  public static ChangePasswordViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is assigned before each lookup, so at any break it names the view that failed. For
    // example, if the first two views are found but the confirm TextInputLayout is not, id holds
    // R.id.confirm_password_text_input_layout.
    missingId: {
      id = R.id.confirm_password_edit_text;
      // The search is below rootView, not on rootView itself. A view that has this id but another
      // type fails the assignment with ClassCastException rather than taking the break.
      TextInputEditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirm_password_show_link;
      TextView confirmPasswordShowLink = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordShowLink == null) {
        break missingId;
      }

      id = R.id.confirm_password_text_input_layout;
      TextInputLayout confirmPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTextInputLayout == null) {
        break missingId;
      }

      // The password field views are checked after the confirm field views, so when both groups
      // are absent the error names confirm_password_edit_text.
      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_show_link;
      TextView passwordShowLink = ViewBindings.findChildViewById(rootView, id);
      if (passwordShowLink == null) {
        break missingId;
      }

      id = R.id.password_text_input_layout;
      TextInputLayout passwordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      // The seven rule views are checked in this order, followed by the validity text. Reordering
      // these steps changes which id a layout with several gaps reports.
      id = R.id.rule_password_diff_from_old;
      TextView rulePasswordDiffFromOld = ViewBindings.findChildViewById(rootView, id);
      if (rulePasswordDiffFromOld == null) {
        break missingId;
      }

      id = R.id.rule_password_length_text;
      TextView rulePasswordLengthText = ViewBindings.findChildViewById(rootView, id);
      if (rulePasswordLengthText == null) {
        break missingId;
      }

      id = R.id.rule_password_lowercase_text;
      TextView rulePasswordLowercaseText = ViewBindings.findChildViewById(rootView, id);
      if (rulePasswordLowercaseText == null) {
        break missingId;
      }

      id = R.id.rule_password_match_text;
      TextView rulePasswordMatchText = ViewBindings.findChildViewById(rootView, id);
      if (rulePasswordMatchText == null) {
        break missingId;
      }

      id = R.id.rule_password_number_text;
      TextView rulePasswordNumberText = ViewBindings.findChildViewById(rootView, id);
      if (rulePasswordNumberText == null) {
        break missingId;
      }

      id = R.id.rule_password_special_char_text;
      TextView rulePasswordSpecialCharText = ViewBindings.findChildViewById(rootView, id);
      if (rulePasswordSpecialCharText == null) {
        break missingId;
      }

      id = R.id.rule_password_uppercase_text;
      TextView rulePasswordUppercaseText = ViewBindings.findChildViewById(rootView, id);
      if (rulePasswordUppercaseText == null) {
        break missingId;
      }

      id = R.id.valid_password_text;
      TextView validPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (validPasswordText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Most of them are
      // TextView, so swapping two would still compile but bind the wrong views.
      return new ChangePasswordViewBinding((LinearLayout) rootView, confirmPasswordEditText,
          confirmPasswordShowLink, confirmPasswordTextInputLayout, passwordEditText,
          passwordShowLink, passwordTextInputLayout, rulePasswordDiffFromOld,
          rulePasswordLengthText, rulePasswordLowercaseText, rulePasswordMatchText,
          rulePasswordNumberText, rulePasswordSpecialCharText, rulePasswordUppercaseText,
          validPasswordText);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message, and throws Resources.NotFoundException instead if
    // the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch only other
    // exception types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
