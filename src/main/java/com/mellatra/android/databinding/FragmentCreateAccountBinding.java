/*
 * Gives typed access to the account-creation form layout: a close button, titles, name, email and
 * phone fields, a marketing checkbox, a password section and a loading spinner. inflate builds
 * R.layout.fragment_create_account and passes its root to bind. bind resolves every child by id in
 * declaration order and turns the two included sections into ChangePasswordViewBinding and
 * SpinnerBinding. It then returns a fully populated instance, or throws naming the first id it
 * could not find. The root must be a ScrollView, since bind casts to that type.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent;

/**
 * Instances exist only through bind, because the constructor is private. Every public field is
 * final and non-null once built.
 */
public final class FragmentCreateAccountBinding implements ViewBinding {
  /**
   * The ScrollView that wraps the whole form. It is returned by getRoot, and it is the type bind
   * casts its argument to.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView contactInfoDescription;

  @NonNull
  public final TextView contactInfoTitle;

  @NonNull
  public final MaterialButton createAccountButton;

  @NonNull
  public final TextView createAccountTitle;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameTextInputLayout;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameTextInputLayout;

  @NonNull
  public final TextView passwordSectionTitle;

  /**
   * The password inputs come from an included layout, so this field is a binding over that
   * layout's own views rather than a single view.
   */
  @NonNull
  public final ChangePasswordViewBinding passwordView;

  @NonNull
  public final TextInputEditText phoneNumberEditText;

  @NonNull
  public final TextInputLayout phoneNumberTextInputLayout;

  /**
   * An app-defined widget looked up the same way as the framework views. Assigning the result to
   * this type means a view with this id but another class fails with ClassCastException inside
   * bind.
   */
  @NonNull
  public final CheckBoxComponent receiveMarketingEmailsCheckBoxComponent;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * Unlike the contact-info screen, which uses LoadingSpinnerBinding, this screen binds its
   * spinner include as SpinnerBinding.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  private FragmentCreateAccountBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton closeButton, @NonNull TextView contactInfoDescription,
      @NonNull TextView contactInfoTitle, @NonNull MaterialButton createAccountButton,
      @NonNull TextView createAccountTitle, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailTextInputLayout,
      @NonNull TextInputEditText firstNameEditText,
      @NonNull TextInputLayout firstNameTextInputLayout,
      @NonNull TextInputEditText lastNameEditText,
      @NonNull TextInputLayout lastNameTextInputLayout,
      @NonNull TextView passwordSectionTitle, @NonNull ChangePasswordViewBinding passwordView,
      @NonNull TextInputEditText phoneNumberEditText,
      @NonNull TextInputLayout phoneNumberTextInputLayout,
      @NonNull CheckBoxComponent receiveMarketingEmailsCheckBoxComponent,
      @NonNull RelativeLayout relativeLayout, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contactInfoDescription = contactInfoDescription;
    this.contactInfoTitle = contactInfoTitle;
    this.createAccountButton = createAccountButton;
    this.createAccountTitle = createAccountTitle;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.firstNameEditText = firstNameEditText;
    this.firstNameTextInputLayout = firstNameTextInputLayout;
    this.lastNameEditText = lastNameEditText;
    this.lastNameTextInputLayout = lastNameTextInputLayout;
    this.passwordSectionTitle = passwordSectionTitle;
    this.passwordView = passwordView;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberTextInputLayout = phoneNumberTextInputLayout;
    this.receiveMarketingEmailsCheckBoxComponent = receiveMarketingEmailsCheckBoxComponent;
    this.relativeLayout = relativeLayout;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no parent layout params apply and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, letting the parent supply layout params only. Attaching
    // is done below, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    // Passing true with a null parent throws at addView, so a parent is required whenever
    // attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The id variable is set before each lookup, so the break leaves it pointing at the failing
    // view. For example, if everything up to password_view exists but phone_number_edit_text does
    // not, id ends as R.id.phone_number_edit_text and the checkbox, relative layout and spinner
    // are never checked.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contact_info_description;
      TextView contactInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoDescription == null) {
        break missingId;
      }

      id = R.id.contact_info_title;
      TextView contactInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoTitle == null) {
        break missingId;
      }

      id = R.id.create_account_button;
      MaterialButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.create_account_title;
      TextView createAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (createAccountTitle == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_text_input_layout;
      TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_text_input_layout;
      TextInputLayout firstNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_text_input_layout;
      TextInputLayout lastNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.password_section_title;
      TextView passwordSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordSectionTitle == null) {
        break missingId;
      }

      id = R.id.password_view;
      // password_view is an include, found here as a plain View. ChangePasswordViewBinding.bind
      // runs on it immediately, before the remaining ids are checked, so if that call throws, the
      // phone, checkbox, layout and spinner lookups never happen.
      View passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }
      ChangePasswordViewBinding binding_passwordView = ChangePasswordViewBinding.bind(passwordView);

      id = R.id.phone_number_edit_text;
      TextInputEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phone_number_text_input_layout;
      TextInputLayout phoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.receive_marketing_emails_check_box_component;
      CheckBoxComponent receiveMarketingEmailsCheckBoxComponent = ViewBindings.findChildViewById(rootView, id);
      if (receiveMarketingEmailsCheckBoxComponent == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // The spinner include is resolved the same way, with SpinnerBinding.bind applied to the root
      // found under R.id.spinnerLayout.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // passed to bind is not a ScrollView.
      return new FragmentCreateAccountBinding((ScrollView) rootView, closeButton,
          contactInfoDescription, contactInfoTitle, createAccountButton, createAccountTitle,
          emailEditText, emailTextInputLayout, firstNameEditText, firstNameTextInputLayout,
          lastNameEditText, lastNameTextInputLayout, passwordSectionTitle, binding_passwordView,
          phoneNumberEditText, phoneNumberTextInputLayout, receiveMarketingEmailsCheckBoxComponent,
          relativeLayout, binding_spinnerLayout);
    }
    // Only a break reaches here. The id is converted to its resource name, so the
    // NullPointerException message states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
