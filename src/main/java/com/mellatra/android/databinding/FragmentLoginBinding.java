/*
 * Ties the login layout to typed view references. inflate builds the fragment_login tree and hands
 * its root to bind. bind looks up each required child by ID in a fixed order and passes the
 * results to the private constructor, which stores them in public final fields. Callers either
 * inflate a fresh tree or bind one they already hold; both paths end in bind and fail fast with a
 * NullPointerException naming the first ID not found. spinnerLayout is kept as a nested
 * SpinnerBinding rather than as a view.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

/**
 * Instances come only from bind, since the constructor is private. Each one covers the single tree
 * it was bound to, and binding the same tree again gives another instance holding the same view
 * objects.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Private so callers reach it through getRoot, which returns it typed as ScrollView; it is the
   * view given to bind, cast rather than searched for.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView createAccountTextView;

  @NonNull
  public final TextView donTHaveAnAccountTextView;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final ImageView facebookSignInButton;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final TextView generalErrorTextView;

  @NonNull
  public final ImageView googleSignInButton;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextView passwordShowLink;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  @NonNull
  public final RelativeLayout passwordView;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final TextView signInTitle;

  /**
   * A nested binding for the spinner include rather than a view, so the spinner's own children are
   * reached through it.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  /**
   * Only stores references; every null check happens in bind before this runs, which is what lets
   * each parameter be NonNull.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout bottomSheetContainer, @NonNull ImageButton closeButton,
      @NonNull TextView createAccountTextView, @NonNull TextView donTHaveAnAccountTextView,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull ImageView facebookSignInButton, @NonNull TextView forgotPasswordTextView,
      @NonNull TextView generalErrorTextView, @NonNull ImageView googleSignInButton,
      @NonNull TextInputEditText passwordEditText, @NonNull TextView passwordShowLink,
      @NonNull TextInputLayout passwordTextInputLayout, @NonNull RelativeLayout passwordView,
      @NonNull MaterialButton signInButton, @NonNull TextView signInTitle,
      @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.closeButton = closeButton;
    this.createAccountTextView = createAccountTextView;
    this.donTHaveAnAccountTextView = donTHaveAnAccountTextView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.facebookSignInButton = facebookSignInButton;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.generalErrorTextView = generalErrorTextView;
    this.googleSignInButton = googleSignInButton;
    this.passwordEditText = passwordEditText;
    this.passwordShowLink = passwordShowLink;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.passwordView = passwordView;
    this.signInButton = signInButton;
    this.signInTitle = signInTitle;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root itself rather than
    // the parent; a given parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // Attaching is done by hand here; attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Always holds the ID most recently looked up, so when the block below is left early it names
    // the view that was not found.
    int id;
    // Each null result breaks out of this labeled block; control reaches the return only when all
    // seventeen lookups succeed, and otherwise falls through to the exception after the block.
    missingId: {
      id = R.id.bottom_sheet_container;
      // findChildViewById searches beneath the root, not the root itself, and returns null rather
      // than throwing when nothing matches.
      ConstraintLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.create_account_text_view;
      TextView createAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (createAccountTextView == null) {
        break missingId;
      }

      id = R.id.don_t_have_an_account_text_view;
      TextView donTHaveAnAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (donTHaveAnAccountTextView == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.facebook_sign_in_button;
      ImageView facebookSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookSignInButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_text_view;
      TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.general_error_text_view;
      TextView generalErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (generalErrorTextView == null) {
        break missingId;
      }

      id = R.id.google_sign_in_button;
      ImageView googleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInButton == null) {
        break missingId;
      }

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

      id = R.id.password_view;
      RelativeLayout passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_title;
      TextView signInTitle = ViewBindings.findChildViewById(rootView, id);
      if (signInTitle == null) {
        break missingId;
      }

      // The include is fetched as a plain View and wrapped only after its null check, so
      // SpinnerBinding.bind is never handed null.
      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // The root is cast to ScrollView unchecked; a root of another type passes every lookup and
      // then throws ClassCastException here.
      return new FragmentLoginBinding((ScrollView) rootView, bottomSheetContainer, closeButton,
          createAccountTextView, donTHaveAnAccountTextView, emailEditText, emailInputLayout,
          facebookSignInButton, forgotPasswordTextView, generalErrorTextView, googleSignInButton,
          passwordEditText, passwordShowLink, passwordTextInputLayout, passwordView, signInButton,
          signInTitle, binding_spinnerLayout);
    }
    // Example: if close_button is absent, the second check breaks out with id still set to
    // R.id.close_button. getResourceName expands it to its package:id/entry name, and the message
    // is the fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
