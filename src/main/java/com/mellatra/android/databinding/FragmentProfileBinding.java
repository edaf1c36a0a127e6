/*
 * Binds the profile screen layout to typed fields. inflate loads R.layout.fragment_profile and
 * hands the root to bind. bind looks up each required child by id, wraps the two spinner includes
 * and the toolbar include in their own binding classes, and passes everything to the private
 * constructor. The resulting object holds final references to the name, email, phone and birthday
 * fields and their input layouts, the two messaging check boxes, the password section, the save
 * button and the nested bindings. If any of these ids is missing from the layout, bind throws
 * instead of returning a partly filled binding.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent;

/**
 * Instances are fixed holders: every public field is set once in the constructor and never
 * reassigned, so a binding stays tied to the view tree it was built from.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value returned by getRoot; it is the same view passed to
   * bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText birthdayEditText;

  @NonNull
  public final TextInputLayout birthdayTextInputLayout;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final TextView deleteAccountLink;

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
  public final CheckBoxComponent messagingEmailsCheckBoxComponent;

  @NonNull
  public final CheckBoxComponent messagingPushNotificationsCheckBoxComponent;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final RelativeLayout passwordMainLayout;

  @NonNull
  public final TextInputEditText phoneNumberEditText;

  @NonNull
  public final TextInputLayout phoneNumberTextInputLayout;

  @NonNull
  public final MaterialButton saveProfileButton;

  /**
   * Binding for the include found under R.id.spinnerLayout, built by SpinnerBinding.bind from that
   * view rather than stored as a raw view.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  /**
   * Second SpinnerBinding, built from the separate R.id.spinnerLayoutMain view; it wraps a
   * different view from spinnerLayout even though both share one binding type.
   */
  @NonNull
  public final SpinnerBinding spinnerLayoutMain;

  /**
   * Nested binding created by ToolbarBinding.bind on the view found under R.id.toolbar_container.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  /**
   * Private, so bind is the only path that creates a binding; it stores its arguments without
   * checks because bind has already stopped on every null lookup.
   */
  private FragmentProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText birthdayEditText, @NonNull TextInputLayout birthdayTextInputLayout,
      @NonNull TextView changePassword, @NonNull TextView deleteAccountLink,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailTextInputLayout,
      @NonNull TextInputEditText firstNameEditText, @NonNull TextInputLayout firstNameTextInputLayout,
      @NonNull TextInputEditText lastNameEditText, @NonNull TextInputLayout lastNameTextInputLayout,
      @NonNull CheckBoxComponent messagingEmailsCheckBoxComponent,
      @NonNull CheckBoxComponent messagingPushNotificationsCheckBoxComponent,
      @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordLayout,
      @NonNull RelativeLayout passwordMainLayout, @NonNull TextInputEditText phoneNumberEditText,
      @NonNull TextInputLayout phoneNumberTextInputLayout,
      @NonNull MaterialButton saveProfileButton, @NonNull SpinnerBinding spinnerLayout,
      @NonNull SpinnerBinding spinnerLayoutMain, @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.birthdayEditText = birthdayEditText;
    this.birthdayTextInputLayout = birthdayTextInputLayout;
    this.changePassword = changePassword;
    this.deleteAccountLink = deleteAccountLink;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.firstNameEditText = firstNameEditText;
    this.firstNameTextInputLayout = firstNameTextInputLayout;
    this.lastNameEditText = lastNameEditText;
    this.lastNameTextInputLayout = lastNameTextInputLayout;
    this.messagingEmailsCheckBoxComponent = messagingEmailsCheckBoxComponent;
    this.messagingPushNotificationsCheckBoxComponent = messagingPushNotificationsCheckBoxComponent;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
    this.passwordMainLayout = passwordMainLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberTextInputLayout = phoneNumberTextInputLayout;
    this.saveProfileButton = saveProfileButton;
    this.spinnerLayout = spinnerLayout;
    this.spinnerLayoutMain = spinnerLayoutMain;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to bind, the top of the tree that all other
   * fields live in.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The inflater still uses parent to create the root's
    // layout params, and it returns the layout root itself, which bind requires, rather than the
    // parent it would return when attaching.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // attachToParent true requires a non-null parent; with parent null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the 21 required children of rootView in a fixed order, stops at the first one that is
   * absent, and builds a binding only when every lookup succeeds.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block used as a jump target: each break leaves it with id still holding the lookup
    // that failed, skipping the return and falling through to the exception. Example: if
    // birthday_edit_text is found but birthday_text_input_layout is not, the second check breaks
    // with id set to R.id.birthday_text_input_layout, and that is the name reported.
    missingId: {
      id = R.id.birthday_edit_text;
      // findChildViewById returns null rather than throwing when the id is absent, which is what
      // each null check relies on.
      TextInputEditText birthdayEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayEditText == null) {
        break missingId;
      }

      id = R.id.birthday_text_input_layout;
      TextInputLayout birthdayTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTextInputLayout == null) {
        break missingId;
      }

      id = R.id.change_password;
      TextView changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.delete_account_link;
      TextView deleteAccountLink = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLink == null) {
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

      id = R.id.messaging_emails_check_box_component;
      CheckBoxComponent messagingEmailsCheckBoxComponent = ViewBindings.findChildViewById(rootView, id);
      if (messagingEmailsCheckBoxComponent == null) {
        break missingId;
      }

      id = R.id.messaging_push_notifications_check_box_component;
      CheckBoxComponent messagingPushNotificationsCheckBoxComponent = ViewBindings.findChildViewById(rootView, id);
      if (messagingPushNotificationsCheckBoxComponent == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_main_layout;
      RelativeLayout passwordMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordMainLayout == null) {
        break missingId;
      }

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

      id = R.id.save_profile_button;
      MaterialButton saveProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (saveProfileButton == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // Included layouts are fetched as plain View first; the null check must run before
      // SpinnerBinding.bind so that method is never handed null.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.spinnerLayoutMain;
      View spinnerLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayoutMain == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayoutMain = SpinnerBinding.bind(spinnerLayoutMain);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // The cast assumes rootView is the CoordinatorLayout at the top of fragment_profile; binding
      // any other view that happens to contain these ids fails here with ClassCastException.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, birthdayEditText,
          birthdayTextInputLayout, changePassword, deleteAccountLink, emailEditText,
          emailTextInputLayout, firstNameEditText, firstNameTextInputLayout, lastNameEditText,
          lastNameTextInputLayout, messagingEmailsCheckBoxComponent,
          messagingPushNotificationsCheckBoxComponent, passwordEditText, passwordLayout,
          passwordMainLayout, phoneNumberEditText, phoneNumberTextInputLayout, saveProfileButton,
          binding_spinnerLayout, binding_spinnerLayoutMain, binding_toolbarContainer);
    }
    // Reached only through a break. getResourceName turns the recorded int id into its full
    // package:type/entry name, so the error names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException from bind, and so from inflate too, and
    // callers never receive a partially built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
