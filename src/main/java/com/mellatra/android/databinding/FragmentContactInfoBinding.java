/*
 * Holds typed references to every view of the contact-info form layout and builds them all in one
 * pass. A caller gets an instance from inflate, which inflates R.layout.fragment_contact_info and
 * hands the root to bind, or by calling bind on a view that is already inflated. bind looks up
 * each child by id in a fixed order and wraps the spinner and toolbar includes in their own
 * binding types. It either returns a fully populated instance or throws at the first absent id,
 * naming it. After construction the fields never change, and getRoot returns the ConstraintLayout
 * the lookups ran against.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

/**
 * Implements ViewBinding so that generic code can reach the layout root through getRoot. The
 * constructor is private, so instances come only from bind, directly or through inflate.
 */
public final class FragmentContactInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and exposed only through getRoot, and it is typed
   * as ConstraintLayout because bind casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText contactInfoEmailEditText;

  @NonNull
  public final TextInputLayout contactInfoEmailTextInputLayout;

  @NonNull
  public final TextInputEditText contactInfoFirstNameEditText;

  @NonNull
  public final TextInputLayout contactInfoFirstNameTextInputLayout;

  @NonNull
  public final TextInputEditText contactInfoLastNameEditText;

  @NonNull
  public final TextInputLayout contactInfoLastNameTextInputLayout;

  @NonNull
  public final TextInputEditText contactInfoPhoneNumberEditText;

  @NonNull
  public final TextInputLayout contactInfoPhoneNumberTextInputLayout;

  @NonNull
  public final TextView contactInfoSignInText;

  @NonNull
  public final TextView contactInfoTitle;

  @NonNull
  public final MaterialButton contactSaveButton;

  /**
   * A ConstraintLayout guideline is bound like any other child with an id, so removing it from the
   * layout makes bind fail even if no caller uses it.
   */
  @NonNull
  public final Guideline halfScreenVerticalGuideline;

  /**
   * Both of these cover included layouts. bind finds the include's root by id and then binds the
   * views inside it through LoadingSpinnerBinding and ToolbarBinding, so callers reach the inner
   * views rather than a bare container View.
   */
  @NonNull
  public final LoadingSpinnerBinding spinnerLayout;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  private FragmentContactInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText contactInfoEmailEditText,
      @NonNull TextInputLayout contactInfoEmailTextInputLayout,
      @NonNull TextInputEditText contactInfoFirstNameEditText,
      @NonNull TextInputLayout contactInfoFirstNameTextInputLayout,
      @NonNull TextInputEditText contactInfoLastNameEditText,
      @NonNull TextInputLayout contactInfoLastNameTextInputLayout,
      @NonNull TextInputEditText contactInfoPhoneNumberEditText,
      @NonNull TextInputLayout contactInfoPhoneNumberTextInputLayout,
      @NonNull TextView contactInfoSignInText, @NonNull TextView contactInfoTitle,
      @NonNull MaterialButton contactSaveButton, @NonNull Guideline halfScreenVerticalGuideline,
      @NonNull LoadingSpinnerBinding spinnerLayout, @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.contactInfoEmailEditText = contactInfoEmailEditText;
    this.contactInfoEmailTextInputLayout = contactInfoEmailTextInputLayout;
    this.contactInfoFirstNameEditText = contactInfoFirstNameEditText;
    this.contactInfoFirstNameTextInputLayout = contactInfoFirstNameTextInputLayout;
    this.contactInfoLastNameEditText = contactInfoLastNameEditText;
    this.contactInfoLastNameTextInputLayout = contactInfoLastNameTextInputLayout;
    this.contactInfoPhoneNumberEditText = contactInfoPhoneNumberEditText;
    this.contactInfoPhoneNumberTextInputLayout = contactInfoPhoneNumberTextInputLayout;
    this.contactInfoSignInText = contactInfoSignInText;
    this.contactInfoTitle = contactInfoTitle;
    this.contactSaveButton = contactSaveButton;
    this.halfScreenVerticalGuideline = halfScreenVerticalGuideline;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only supplies layout params here, and
    // attaching happens separately below, so bind sees the same root view either way.
    View root = inflater.inflate(R.layout.fragment_contact_info, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactInfoBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Each step stores the id before its lookup, so when a lookup returns null and the break
    // leaves the block, id still holds the id that failed. For example, if the email field and its
    // layout are found but the first-name field is not, id ends as
    // R.id.contact_info_first_name_edit_text and nothing after it is checked.
    missingId: {
      id = R.id.contact_info_email_edit_text;
      TextInputEditText contactInfoEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoEmailEditText == null) {
        break missingId;
      }

      id = R.id.contact_info_email_text_input_layout;
      TextInputLayout contactInfoEmailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoEmailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.contact_info_first_name_edit_text;
      TextInputEditText contactInfoFirstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoFirstNameEditText == null) {
        break missingId;
      }

      id = R.id.contact_info_first_name_text_input_layout;
      TextInputLayout contactInfoFirstNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoFirstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.contact_info_last_name_edit_text;
      TextInputEditText contactInfoLastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoLastNameEditText == null) {
        break missingId;
      }

      id = R.id.contact_info_last_name_text_input_layout;
      TextInputLayout contactInfoLastNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoLastNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.contact_info_phone_number_edit_text;
      TextInputEditText contactInfoPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.contact_info_phone_number_text_input_layout;
      TextInputLayout contactInfoPhoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoPhoneNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.contact_info_sign_in_text;
      TextView contactInfoSignInText = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoSignInText == null) {
        break missingId;
      }

      id = R.id.contact_info_title;
      TextView contactInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoTitle == null) {
        break missingId;
      }

      id = R.id.contact_save_button;
      MaterialButton contactSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (contactSaveButton == null) {
        break missingId;
      }

      id = R.id.half_screen_vertical_guideline;
      Guideline halfScreenVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // The include's root is fetched as a plain View. LoadingSpinnerBinding.bind then resolves
      // the views inside it, and if that call throws, the toolbar lookup below never runs.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      LoadingSpinnerBinding binding_spinnerLayout = LoadingSpinnerBinding.bind(spinnerLayout);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // Reached only when every lookup succeeded. The cast requires the view passed to bind to be
      // a ConstraintLayout; any other root type throws ClassCastException here.
      return new FragmentContactInfoBinding((ConstraintLayout) rootView, contactInfoEmailEditText,
          contactInfoEmailTextInputLayout, contactInfoFirstNameEditText,
          contactInfoFirstNameTextInputLayout, contactInfoLastNameEditText,
          contactInfoLastNameTextInputLayout, contactInfoPhoneNumberEditText,
          contactInfoPhoneNumberTextInputLayout, contactInfoSignInText, contactInfoTitle,
          contactSaveButton, halfScreenVerticalGuideline, binding_spinnerLayout,
          binding_toolbarContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the exception message names the absent view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
