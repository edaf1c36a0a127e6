/*
 * Binds the create-password screen: a ConstraintLayout root holding a cancel link, a close button,
 * a title, a save button with its RelativeLayout, and two included sections. inflate produces
 * R.layout.fragment_create_password and delegates to bind. bind resolves the seven children in
 * order, wraps change_password_view and spinnerLayout in their own binding types, and throws with
 * the resource name of the first id it cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentCreatePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelPasswordChange;

  /**
   * This has the same ChangePasswordViewBinding type as the create-account screen's password
   * section, so both screens expose the same set of password input fields.
   */
  @NonNull
  public final ChangePasswordViewBinding changePasswordView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView createPasswordTitle;

  @NonNull
  public final MaterialButton savePasswordButton;

  @NonNull
  public final RelativeLayout savePasswordLayout;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  /**
   * Private and reached only from bind once all seven children and the root are known to be
   * non-null.
   */
  private FragmentCreatePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelPasswordChange,
      @NonNull ChangePasswordViewBinding changePasswordView, @NonNull ImageButton closeButton,
      @NonNull TextView createPasswordTitle, @NonNull MaterialButton savePasswordButton,
      @NonNull RelativeLayout savePasswordLayout, @NonNull SpinnerBinding spinnerLayout) {
    this.rootView = rootView;
    this.cancelPasswordChange = cancelPasswordChange;
    this.changePasswordView = changePasswordView;
    this.closeButton = closeButton;
    this.createPasswordTitle = createPasswordTitle;
    this.savePasswordButton = savePasswordButton;
    this.savePasswordLayout = savePasswordLayout;
    this.spinnerLayout = spinnerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and therefore no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The optional parent only provides layout params, and
    // attaching is handled below so that bind always gets the layout root; a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_create_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreatePasswordBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Each id is stored before its lookup, so a failed lookup leaves it naming the culprit. For
    // example, if cancel_password_change is found but change_password_view is not, the exception
    // names change_password_view and the close button is never looked up.
    missingId: {
      id = R.id.cancel_password_change;
      TextView cancelPasswordChange = ViewBindings.findChildViewById(rootView, id);
      if (cancelPasswordChange == null) {
        break missingId;
      }

      id = R.id.change_password_view;
      View changePasswordView = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordView == null) {
        break missingId;
      }
      // The included layout's root is wrapped at once. If ChangePasswordViewBinding.bind throws,
      // the close, title, save and spinner lookups are skipped.
      ChangePasswordViewBinding binding_changePasswordView = ChangePasswordViewBinding.bind(changePasswordView);

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.create_password_title;
      TextView createPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (createPasswordTitle == null) {
        break missingId;
      }

      id = R.id.save_password_button;
      MaterialButton savePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordButton == null) {
        break missingId;
      }

      id = R.id.save_password_layout;
      RelativeLayout savePasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (savePasswordLayout == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      // Only reached after every lookup succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new FragmentCreatePasswordBinding((ConstraintLayout) rootView, cancelPasswordChange,
          binding_changePasswordView, closeButton, createPasswordTitle, savePasswordButton,
          savePasswordLayout, binding_spinnerLayout);
    }
    // Reached only via a break. getResourceName turns the stored id into a readable resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
