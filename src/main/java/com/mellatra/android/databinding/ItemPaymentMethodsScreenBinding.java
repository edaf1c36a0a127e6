/*
 * Holds typed references to the five child views of the item_payment_methods_screen layout. The
 * inflate overloads create the layout and pass its root to bind, which finds each child by id in a
 * fixed order and builds the instance through the private constructor. The first missing child
 * stops the search and raises NullPointerException naming its id. Fields are final and non-null,
 * so the binding always matches the views found at bind time.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemPaymentMethodsScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView paymentMethodDescriptionIcon;

  @NonNull
  public final TextView paymentMethodDescriptionTextView;

  @NonNull
  public final TextView paymentMethodNameTextView;

  /**
   * Typed as ImageView, so bind succeeds for any ImageView under that id; any click behaviour must
   * come from listeners set on the view.
   */
  @NonNull
  public final ImageView paymentMethodOptionsButton;

  @NonNull
  public final TextView paymentMethodStatusTextView;

  /**
   * Private so instances come only from bind, which passes views already checked for null.
   */
  private ItemPaymentMethodsScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView paymentMethodDescriptionIcon,
      @NonNull TextView paymentMethodDescriptionTextView,
      @NonNull TextView paymentMethodNameTextView, @NonNull ImageView paymentMethodOptionsButton,
      @NonNull TextView paymentMethodStatusTextView) {
    this.rootView = rootView;
    this.paymentMethodDescriptionIcon = paymentMethodDescriptionIcon;
    this.paymentMethodDescriptionTextView = paymentMethodDescriptionTextView;
    this.paymentMethodNameTextView = paymentMethodNameTextView;
    this.paymentMethodOptionsButton = paymentMethodOptionsButton;
    this.paymentMethodStatusTextView = paymentMethodStatusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentMethodsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root instead of the parent;
    // the parent is passed only so layout params are built for the root.
    View root = inflater.inflate(R.layout.item_payment_methods_screen, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodsScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before searching, and the first null breaks out with id still holding that
    // view's id. Example: if payment_method_name_text_view is missing, the options button and
    // status lookups are skipped and the message names the name view.
    missingId: {
      id = R.id.payment_method_description_icon;
      ImageView paymentMethodDescriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.payment_method_description_text_view;
      TextView paymentMethodDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.payment_method_name_text_view;
      TextView paymentMethodNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodNameTextView == null) {
        break missingId;
      }

      id = R.id.payment_method_options_button;
      ImageView paymentMethodOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodOptionsButton == null) {
        break missingId;
      }

      id = R.id.payment_method_status_text_view;
      TextView paymentMethodStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodStatusTextView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the passed view is not a ConstraintLayout.
      return new ItemPaymentMethodsScreenBinding((ConstraintLayout) rootView,
          paymentMethodDescriptionIcon, paymentMethodDescriptionTextView, paymentMethodNameTextView,
          paymentMethodOptionsButton, paymentMethodStatusTextView);
    }
    // getResourceName turns the numeric id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
