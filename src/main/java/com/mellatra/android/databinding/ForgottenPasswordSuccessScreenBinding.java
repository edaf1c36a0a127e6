/*
 * Binds the forgotten_password_success_screen layout, a ConstraintLayout with a title, a message,
 * a send-again text view and two close controls, an ImageButton and a MaterialButton. inflate
 * creates the hierarchy, attaches it only if asked, and hands it to bind, which requires all five
 * children and reports the first absent one by resource name.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class ForgottenPasswordSuccessScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkYourEmailTitle;

  /**
   * close and closeButton are distinct views of different classes, found under separate ids.
   */
  @NonNull
  public final ImageButton close;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView emailSentMessage;

  @NonNull
  public final TextView sendItAgain;

  private ForgottenPasswordSuccessScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkYourEmailTitle, @NonNull ImageButton close,
      @NonNull MaterialButton closeButton, @NonNull TextView emailSentMessage,
      @NonNull TextView sendItAgain) {
    this.rootView = rootView;
    this.checkYourEmailTitle = checkYourEmailTitle;
    this.close = close;
    this.closeButton = closeButton;
    this.emailSentMessage = emailSentMessage;
    this.sendItAgain = sendItAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgottenPasswordSuccessScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgottenPasswordSuccessScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the inflated view joins parent only via addView when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.forgotten_password_success_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgottenPasswordSuccessScreenBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first null; with check_your_email_title present
    // and close absent, id is R.id.close when the block is left.
    missingId: {
      id = R.id.check_your_email_title;
      TextView checkYourEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkYourEmailTitle == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.email_sent_message;
      TextView emailSentMessage = ViewBindings.findChildViewById(rootView, id);
      if (emailSentMessage == null) {
        break missingId;
      }

      id = R.id.send_it_again;
      TextView sendItAgain = ViewBindings.findChildViewById(rootView, id);
      if (sendItAgain == null) {
        break missingId;
      }

      // The ConstraintLayout cast follows the lookups, so a different root type produces
      // ClassCastException, not the missing-view message.
      return new ForgottenPasswordSuccessScreenBinding((ConstraintLayout) rootView,
          checkYourEmailTitle, close, closeButton, emailSentMessage, sendItAgain);
    }
    // getResourceName resolves the id through the root's resources; the message is the fixed
    // prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
