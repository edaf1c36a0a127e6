/*
 * Binds the gift-card payment screen layout, whose root is a ScrollView, to typed fields. inflate
 * creates the tree, and bind finds each of the twelve required children in a fixed order and
 * passes them to the private constructor. The spinner and toolbar children are handed to
 * SpinnerBinding and ToolbarBinding bind, and their fields keep the returned bindings rather than
 * the views. Any missing child makes bind throw a NullPointerException that names its id.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentPaymentGiftCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView giftCardErrors;

  @NonNull
  public final TextView giftCardHelp;

  /**
   * Uses the same id name, new_card_title, as the card screen binding. Each lookup is limited to
   * the tree under its own root, so the two layouts do not pick up each other's view.
   */
  @NonNull
  public final TextView newCardTitle;

  @NonNull
  public final TextInputEditText newGiftCardNumberEditText;

  @NonNull
  public final TextInputLayout newGiftCardNumberTextInput;

  @NonNull
  public final MaterialButton newGiftCardPaymentAddButton;

  @NonNull
  public final TextInputEditText newGiftCardPinOnCardEditText;

  @NonNull
  public final TextInputLayout newGiftCardPinOnCardTextInput;

  @NonNull
  public final RelativeLayout passwordView;

  @NonNull
  public final TextView pinShowLink;

  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  /**
   * Argument order must match the order bind passes them in. Several parameters share TextView,
   * TextInputEditText or TextInputLayout types, so a swap would compile and wire the wrong view.
   */
  private FragmentPaymentGiftCardBinding(@NonNull ScrollView rootView,
      @NonNull TextView giftCardErrors, @NonNull TextView giftCardHelp,
      @NonNull TextView newCardTitle, @NonNull TextInputEditText newGiftCardNumberEditText,
      @NonNull TextInputLayout newGiftCardNumberTextInput,
      @NonNull MaterialButton newGiftCardPaymentAddButton,
      @NonNull TextInputEditText newGiftCardPinOnCardEditText,
      @NonNull TextInputLayout newGiftCardPinOnCardTextInput,
      @NonNull RelativeLayout passwordView, @NonNull TextView pinShowLink,
      @NonNull SpinnerBinding spinnerLayout, @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.giftCardErrors = giftCardErrors;
    this.giftCardHelp = giftCardHelp;
    this.newCardTitle = newCardTitle;
    this.newGiftCardNumberEditText = newGiftCardNumberEditText;
    this.newGiftCardNumberTextInput = newGiftCardNumberTextInput;
    this.newGiftCardPaymentAddButton = newGiftCardPaymentAddButton;
    this.newGiftCardPinOnCardEditText = newGiftCardPinOnCardEditText;
    this.newGiftCardPinOnCardTextInput = newGiftCardPinOnCardTextInput;
    this.passwordView = passwordView;
    this.pinShowLink = pinShowLink;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContainer = toolbarContainer;
  }

  /**
   * Returns the root as ScrollView, the type bind cast it to, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here, and attaching is done separately. If
    // attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_payment_gift_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentGiftCardBinding bind(@NonNull View rootView) {
    // The first required child that cannot be found leaves the block with its id set.
    int id;
    // Each failed check breaks out with id holding the missing resource and skips the constructor.
    // Lookups follow alphabetical field order, so gift_card_errors is reported first when several
    // children are absent.
    missingId: {
      id = R.id.gift_card_errors;
      TextView giftCardErrors = ViewBindings.findChildViewById(rootView, id);
      if (giftCardErrors == null) {
        break missingId;
      }

      id = R.id.gift_card_help;
      TextView giftCardHelp = ViewBindings.findChildViewById(rootView, id);
      if (giftCardHelp == null) {
        break missingId;
      }

      id = R.id.new_card_title;
      TextView newCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (newCardTitle == null) {
        break missingId;
      }

      id = R.id.new_gift_card_number_edit_text;
      TextInputEditText newGiftCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (newGiftCardNumberEditText == null) {
        break missingId;
      }

      id = R.id.new_gift_card_number_text_input;
      TextInputLayout newGiftCardNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newGiftCardNumberTextInput == null) {
        break missingId;
      }

      id = R.id.new_gift_card_payment_add_button;
      MaterialButton newGiftCardPaymentAddButton = ViewBindings.findChildViewById(rootView, id);
      if (newGiftCardPaymentAddButton == null) {
        break missingId;
      }

      id = R.id.new_gift_card_pin_on_card_edit_text;
      TextInputEditText newGiftCardPinOnCardEditText = ViewBindings.findChildViewById(rootView, id);
      if (newGiftCardPinOnCardEditText == null) {
        break missingId;
      }

      id = R.id.new_gift_card_pin_on_card_text_input;
      TextInputLayout newGiftCardPinOnCardTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newGiftCardPinOnCardTextInput == null) {
        break missingId;
      }

      id = R.id.password_view;
      RelativeLayout passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.pin_show_link;
      TextView pinShowLink = ViewBindings.findChildViewById(rootView, id);
      if (pinShowLink == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // Found as a plain View and then passed to SpinnerBinding.bind, and the field keeps that
      // binding. Any exception from that call ends bind before toolbar_container is checked.
      View spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }
      SpinnerBinding binding_spinnerLayout = SpinnerBinding.bind(spinnerLayout);

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // Runs only when all twelve children were found. The ScrollView cast throws
      // ClassCastException if the root is some other view type.
      return new FragmentPaymentGiftCardBinding((ScrollView) rootView, giftCardErrors, giftCardHelp,
          newCardTitle, newGiftCardNumberEditText, newGiftCardNumberTextInput,
          newGiftCardPaymentAddButton, newGiftCardPinOnCardEditText, newGiftCardPinOnCardTextInput,
          passwordView, pinShowLink, binding_spinnerLayout, binding_toolbarContainer);
    }
    // Turns the int id into its package:type/entry name for the message, e.g. ending in
    // id/pin_show_link. The NullPointerException that follows keeps the @NonNull return contract.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
