/*
 * Gives typed, non-null references to the change-password screen's views under a RelativeLayout
 * root, including two nested bindings. ChangePasswordViewBinding covers the password_view subtree
 * and SpinnerBinding covers the spinner. inflate builds the tree and delegates to bind, which
 * searches ten ids in field order and builds each nested binding as soon as its view is found.
 * bind calls the private constructor only when none is missing, and the first absent id raises a
 * NullPointerException naming it.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView changePasswordTitle;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RelativeLayout currentPassword;

  @NonNull
  public final TextInputEditText currentPasswordEditText;

  @NonNull
  public final TextView currentPasswordShowLink;

  @NonNull
  public final TextInputLayout currentPasswordTextInputLayout;

  /**
   * A nested binding rather than a view. bind passes the view found under R.id.password_view to
   * ChangePasswordViewBinding.bind, so that subtree's children are reached through this object.
   */
  @NonNull
  public final ChangePasswordViewBinding passwordView;

  @NonNull
  public final MaterialButton saveChangePassword;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  private FragmentChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView changePasswordTitle,
      @NonNull ImageButton closeButton, @NonNull RelativeLayout currentPassword,
      @NonNull TextInputEditText currentPasswordEditText,
      @NonNull TextView currentPasswordShowLink,
      @NonNull TextInputLayout currentPasswordTextInputLayout,
      @NonNull ChangePasswordViewBinding passwordView,
      @NonNull MaterialButton saveChangePassword, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changePasswordTitle = changePasswordTitle;
    this.closeButton = closeButton;
    this.currentPassword = currentPassword;
    this.currentPasswordEditText = currentPasswordEditText;
    this.currentPasswordShowLink = currentPasswordShowLink;
    this.currentPasswordTextInputLayout = currentPasswordTextInputLayout;
    this.passwordView = passwordView;
    this.saveChangePassword = saveChangePassword;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is returned detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root that bind casts to
    // RelativeLayout. With attachToParent true the root is then added to parent, which must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every lookup uses ViewBindings.findChildViewById, which searches the descendants of
    // rootView, so views at any depth are found directly from the root. Example: if both
    // save_change_password and spinnerLayout are missing, id stops at R.id.save_change_password,
    // and the passwordView binding already built is discarded.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.change_password_title;
      TextView changePasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordTitle == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.current_password;
      RelativeLayout currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.current_password_edit_text;
      TextInputEditText currentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.current_password_show_link;
      TextView currentPasswordShowLink = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordShowLink == null) {
        break missingId;
      }

      id = R.id.current_password_text_input_layout;
      TextInputLayout currentPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.password_view;
      View passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }
      // Built as soon as password_view is found, before the last two lookups, so a later failure
      // leaves this nested binding unused.
      ChangePasswordViewBinding binding_passwordView = ChangePasswordViewBinding.bind(passwordView);

      id = R.id.save_change_password;
      MaterialButton saveChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (saveChangePassword == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // Reached only when all ten lookups succeed; the cast requires the inflated root to be a
      // RelativeLayout, matching getRoot's return type.
      return new FragmentChangePasswordBinding((RelativeLayout) rootView, backButton,
          changePasswordTitle, closeButton, currentPassword, currentPasswordEditText,
          currentPasswordShowLink, currentPasswordTextInputLayout, binding_passwordView,
          saveChangePassword, binding_spinnerLayout);
    }
    // The full resource name, rather than the integer id, goes into the message so the missing
    // view can be identified from the stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
