/*
 * Binds the payment-card screen layout to typed fields. inflate turns the layout resource into a
 * view tree, then bind finds each required child under the CoordinatorLayout root and passes them
 * all to the private constructor. Three children are not kept as plain views: each found view is
 * handed to GridViewBinding, SpinnerBinding or ToolbarBinding bind, and the field keeps the
 * binding that call returns. Instances come only from bind, so a caller must either inflate or
 * bind an already inflated tree before using any field. The object holds view references and no
 * other state.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;
import com.mellatra.android.util.ui.CreditCardEditText;
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent;

/**
 * Every public field is final and set once in the constructor, so a binding always describes the
 * one tree it was built from; a newly inflated tree needs a new instance.
 */
public final class FragmentPaymentCardBinding implements ViewBinding {
  /**
   * bind casts the passed root to CoordinatorLayout before storing it here, so this field never
   * holds another view type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView amexIcon;

  @NonNull
  public final TextInputLayout cardEndingIn;

  @NonNull
  public final CreditCardEditText cardEndingInText;

  /**
   * Holds the binding built from the child with id card_name_view, not that child view itself.
   */
  @NonNull
  public final GridViewBinding cardNameView;

  @NonNull
  public final LinearLayout cardsWeAccept;

  @NonNull
  public final TextInputEditText customCardNameEditText;

  @NonNull
  public final TextInputLayout customCardNameTextInput;

  @NonNull
  public final ImageView dinersIcon;

  @NonNull
  public final ImageView discoverIcon;

  @NonNull
  public final TextInputEditText existingCardCvvEditText;

  @NonNull
  public final TextInputLayout existingCardCvvTextInputLayout;

  @NonNull
  public final TextView generalErrorTextView;

  /**
   * Kept as a field like any other child, so bind fails if the layout lacks it, even though
   * nothing here reads it.
   */
  @NonNull
  public final Guideline halfScreenVerticalGuideline;

  @NonNull
  public final ImageView jcbIcon;

  @NonNull
  public final ImageView mcIcon;

  @NonNull
  public final TextView newCardCardNameTextView;

  @NonNull
  public final TextInputLayout newCardCardNumberTextInput;

  @NonNull
  public final TextInputEditText newCardCvvEditText;

  @NonNull
  public final TextInputLayout newCardCvvTextInputLayout;

  @NonNull
  public final TextInputEditText newCardExpDateEditText;

  @NonNull
  public final TextInputLayout newCardExpDateTextInputLayout;

  @NonNull
  public final TextInputEditText newCardNameOnCardEditText;

  @NonNull
  public final TextInputLayout newCardNameOnCardTextInput;

  @NonNull
  public final MaterialButton newCardPaymentSaveButton;

  @NonNull
  public final CheckBoxComponent newCardSetDefaultButtonComponent;

  @NonNull
  public final TextView newCardTitle;

  @NonNull
  public final TextInputEditText newCardZipCodeEditText;

  @NonNull
  public final TextInputLayout newCardZipCodeTextInput;

  @NonNull
  public final CreditCardEditText newCreditCardNumberEditText;

  @NonNull
  public final TextView removeLink;

  /**
   * Same rule as the guideline: a required lookup, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final Barrier saveCardBarrier;

  @NonNull
  public final CheckBoxComponent saveCardCheckBoxComponent;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Like cardNameView, a nested binding object wrapped around the child found by id, not the view
   * itself.
   */
  @NonNull
  public final SpinnerBinding spinnerLayout;

  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final ImageView visaIcon;

  @NonNull
  public final TextView weAcceptText;

  /**
   * Called only from bind after every lookup succeeded. Arguments must keep the same order as bind
   * passes them. Many parameters share a type, such as the TextInputEditText and TextInputLayout
   * ones, so swapping two of them would still compile but wire the wrong view to a field.
   */
  private FragmentPaymentCardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView amexIcon, @NonNull TextInputLayout cardEndingIn,
      @NonNull CreditCardEditText cardEndingInText, @NonNull GridViewBinding cardNameView,
      @NonNull LinearLayout cardsWeAccept, @NonNull TextInputEditText customCardNameEditText,
      @NonNull TextInputLayout customCardNameTextInput, @NonNull ImageView dinersIcon,
      @NonNull ImageView discoverIcon, @NonNull TextInputEditText existingCardCvvEditText,
      @NonNull TextInputLayout existingCardCvvTextInputLayout,
      @NonNull TextView generalErrorTextView, @NonNull Guideline halfScreenVerticalGuideline,
      @NonNull ImageView jcbIcon, @NonNull ImageView mcIcon,
      @NonNull TextView newCardCardNameTextView,
      @NonNull TextInputLayout newCardCardNumberTextInput,
      @NonNull TextInputEditText newCardCvvEditText,
      @NonNull TextInputLayout newCardCvvTextInputLayout,
      @NonNull TextInputEditText newCardExpDateEditText,
      @NonNull TextInputLayout newCardExpDateTextInputLayout,
      @NonNull TextInputEditText newCardNameOnCardEditText,
      @NonNull TextInputLayout newCardNameOnCardTextInput,
      @NonNull MaterialButton newCardPaymentSaveButton,
      @NonNull CheckBoxComponent newCardSetDefaultButtonComponent, @NonNull TextView newCardTitle,
      @NonNull TextInputEditText newCardZipCodeEditText,
      @NonNull TextInputLayout newCardZipCodeTextInput,
      @NonNull CreditCardEditText newCreditCardNumberEditText, @NonNull TextView removeLink,
      @NonNull Barrier saveCardBarrier, @NonNull CheckBoxComponent saveCardCheckBoxComponent,
      @NonNull NestedScrollView scrollView, @NonNull SpinnerBinding spinnerLayout,
      @NonNull ToolbarBinding toolbarContainer, @NonNull ImageView visaIcon,
      @NonNull TextView weAcceptText) {
    this.rootView = rootView;
    this.amexIcon = amexIcon;
    this.cardEndingIn = cardEndingIn;
    this.cardEndingInText = cardEndingInText;
    this.cardNameView = cardNameView;
    this.cardsWeAccept = cardsWeAccept;
    this.customCardNameEditText = customCardNameEditText;
    this.customCardNameTextInput = customCardNameTextInput;
    this.dinersIcon = dinersIcon;
    this.discoverIcon = discoverIcon;
    this.existingCardCvvEditText = existingCardCvvEditText;
    this.existingCardCvvTextInputLayout = existingCardCvvTextInputLayout;
    this.generalErrorTextView = generalErrorTextView;
    this.halfScreenVerticalGuideline = halfScreenVerticalGuideline;
    this.jcbIcon = jcbIcon;
    this.mcIcon = mcIcon;
    this.newCardCardNameTextView = newCardCardNameTextView;
    this.newCardCardNumberTextInput = newCardCardNumberTextInput;
    this.newCardCvvEditText = newCardCvvEditText;
    this.newCardCvvTextInputLayout = newCardCvvTextInputLayout;
    this.newCardExpDateEditText = newCardExpDateEditText;
    this.newCardExpDateTextInputLayout = newCardExpDateTextInputLayout;
    this.newCardNameOnCardEditText = newCardNameOnCardEditText;
    this.newCardNameOnCardTextInput = newCardNameOnCardTextInput;
    this.newCardPaymentSaveButton = newCardPaymentSaveButton;
    this.newCardSetDefaultButtonComponent = newCardSetDefaultButtonComponent;
    this.newCardTitle = newCardTitle;
    this.newCardZipCodeEditText = newCardZipCodeEditText;
    this.newCardZipCodeTextInput = newCardZipCodeTextInput;
    this.newCreditCardNumberEditText = newCreditCardNumberEditText;
    this.removeLink = removeLink;
    this.saveCardBarrier = saveCardBarrier;
    this.saveCardCheckBoxComponent = saveCardCheckBoxComponent;
    this.scrollView = scrollView;
    this.spinnerLayout = spinnerLayout;
    this.toolbarContainer = toolbarContainer;
    this.visaIcon = visaIcon;
    this.weAcceptText = weAcceptText;
  }

  /**
   * Overrides the ViewBinding method with the narrower CoordinatorLayout return type, so callers
   * get the root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout attributes that depend on a container are not turned
   * into LayoutParams; the tree is returned unattached.
   */
  @NonNull
  public static FragmentPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. A non-null parent is then used only to build the
    // root's LayoutParams, and the returned view is the new layout's root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_payment_card, parent, false);
    // With attachToParent true, parent must not be null: a null parent reaches addView and throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups happen the same way whether or not the view was attached.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids, for example one already inflated
   * elsewhere. The lookups run in a fixed order and stop at the first missing child.
   */
  @NonNull
  public static FragmentPaymentCardBinding bind(@NonNull View rootView) {
    // The first required child that cannot be found leaves the block with its id set.
    int id;
    // The labeled block lets each failed check jump past the constructor call to the error path
    // after the block, with id holding the resource id that was not found. The code after the
    // block therefore runs only on failure.
    missingId: {
      // Lookups go in alphabetical order of the field names, not in layout order. When several
      // views are absent, the one reported is the alphabetically first, e.g. amex_icon before
      // visa_icon.
      id = R.id.amex_icon;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // nothing matches. Its generic result is cast to the declared local type, so a view of
      // another class with this id fails here with ClassCastException rather than a missing-id
      // message.
      ImageView amexIcon = ViewBindings.findChildViewById(rootView, id);
      if (amexIcon == null) {
        break missingId;
      }

      id = R.id.card_ending_in;
      TextInputLayout cardEndingIn = ViewBindings.findChildViewById(rootView, id);
      if (cardEndingIn == null) {
        break missingId;
      }

      id = R.id.card_ending_in_text;
      CreditCardEditText cardEndingInText = ViewBindings.findChildViewById(rootView, id);
      if (cardEndingInText == null) {
        break missingId;
      }

      id = R.id.card_name_view;
      // Looked up as a plain View because only its presence is checked at this level; the view is
      // then passed to GridViewBinding.bind.
      View cardNameView = ViewBindings.findChildViewById(rootView, id);
      if (cardNameView == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything thrown by GridViewBinding.bind ends this
      // method before later views are checked.
      GridViewBinding binding_cardNameView = GridViewBinding.bind(cardNameView);

      id = R.id.cards_we_accept;
      LinearLayout cardsWeAccept = ViewBindings.findChildViewById(rootView, id);
      if (cardsWeAccept == null) {
        break missingId;
      }

      id = R.id.custom_card_name_edit_text;
      TextInputEditText customCardNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (customCardNameEditText == null) {
        break missingId;
      }

      id = R.id.custom_card_name_text_input;
      TextInputLayout customCardNameTextInput = ViewBindings.findChildViewById(rootView, id);
      if (customCardNameTextInput == null) {
        break missingId;
      }

      id = R.id.diners_icon;
      ImageView dinersIcon = ViewBindings.findChildViewById(rootView, id);
      if (dinersIcon == null) {
        break missingId;
      }

      id = R.id.discover_icon;
      ImageView discoverIcon = ViewBindings.findChildViewById(rootView, id);
      if (discoverIcon == null) {
        break missingId;
      }

      id = R.id.existing_card_cvv_edit_text;
      TextInputEditText existingCardCvvEditText = ViewBindings.findChildViewById(rootView, id);
      if (existingCardCvvEditText == null) {
        break missingId;
      }

      id = R.id.existing_card_cvv_text_input_layout;
      TextInputLayout existingCardCvvTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (existingCardCvvTextInputLayout == null) {
        break missingId;
      }

      id = R.id.general_error_text_view;
      TextView generalErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (generalErrorTextView == null) {
        break missingId;
      }

      id = R.id.half_screen_vertical_guideline;
      Guideline halfScreenVerticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenVerticalGuideline == null) {
        break missingId;
      }

      id = R.id.jcb_icon;
      ImageView jcbIcon = ViewBindings.findChildViewById(rootView, id);
      if (jcbIcon == null) {
        break missingId;
      }

      id = R.id.mc_icon;
      ImageView mcIcon = ViewBindings.findChildViewById(rootView, id);
      if (mcIcon == null) {
        break missingId;
      }

      id = R.id.new_card_card_name_text_view;
      TextView newCardCardNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (newCardCardNameTextView == null) {
        break missingId;
      }

      id = R.id.new_card_card_number_text_input;
      TextInputLayout newCardCardNumberTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newCardCardNumberTextInput == null) {
        break missingId;
      }

      id = R.id.new_card_cvv_edit_text;
      TextInputEditText newCardCvvEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCardCvvEditText == null) {
        break missingId;
      }

      id = R.id.new_card_cvv_text_input_layout;
      TextInputLayout newCardCvvTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newCardCvvTextInputLayout == null) {
        break missingId;
      }

      id = R.id.new_card_exp_date__edit_text;
      TextInputEditText newCardExpDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCardExpDateEditText == null) {
        break missingId;
      }

      id = R.id.new_card_exp_date_text_input_layout;
      TextInputLayout newCardExpDateTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newCardExpDateTextInputLayout == null) {
        break missingId;
      }

      id = R.id.new_card_name_on_card_edit_text;
      TextInputEditText newCardNameOnCardEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCardNameOnCardEditText == null) {
        break missingId;
      }

      id = R.id.new_card_name_on_card_text_input;
      TextInputLayout newCardNameOnCardTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newCardNameOnCardTextInput == null) {
        break missingId;
      }

      id = R.id.new_card_payment_save_button;
      MaterialButton newCardPaymentSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (newCardPaymentSaveButton == null) {
        break missingId;
      }

      id = R.id.new_card_set_default_button_component;
      CheckBoxComponent newCardSetDefaultButtonComponent = ViewBindings.findChildViewById(rootView, id);
      if (newCardSetDefaultButtonComponent == null) {
        break missingId;
      }

      id = R.id.new_card_title;
      TextView newCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (newCardTitle == null) {
        break missingId;
      }

      id = R.id.new_card_zip_code_edit_text;
      TextInputEditText newCardZipCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCardZipCodeEditText == null) {
        break missingId;
      }

      id = R.id.new_card_zip_code_text_input;
      TextInputLayout newCardZipCodeTextInput = ViewBindings.findChildViewById(rootView, id);
      if (newCardZipCodeTextInput == null) {
        break missingId;
      }

      id = R.id.new_credit_card_number_edit_text;
      CreditCardEditText newCreditCardNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (newCreditCardNumberEditText == null) {
        break missingId;
      }

      id = R.id.remove_link;
      TextView removeLink = ViewBindings.findChildViewById(rootView, id);
      if (removeLink == null) {
        break missingId;
      }

      id = R.id.save_card_barrier;
      Barrier saveCardBarrier = ViewBindings.findChildViewById(rootView, id);
      if (saveCardBarrier == null) {
        break missingId;
      }

      id = R.id.save_card_check_box_component;
      CheckBoxComponent saveCardCheckBoxComponent = ViewBindings.findChildViewById(rootView, id);
      if (saveCardCheckBoxComponent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerLayout;
      // Same pattern as card_name_view: the child is found by id as a plain View, and
      // SpinnerBinding.bind wraps it on the next step.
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
      // ToolbarBinding.bind runs here, before visa_icon and we_accept_text are looked up, so a
      // throw from it hides whether those are present.
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.visa_icon;
      ImageView visaIcon = ViewBindings.findChildViewById(rootView, id);
      if (visaIcon == null) {
        break missingId;
      }

      id = R.id.we_accept_text;
      TextView weAcceptText = ViewBindings.findChildViewById(rootView, id);
      if (weAcceptText == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The lookups never check the root's own
      // type, so a root that is not a CoordinatorLayout throws ClassCastException here, after all
      // children were found.
      return new FragmentPaymentCardBinding((CoordinatorLayout) rootView, amexIcon, cardEndingIn,
          cardEndingInText, binding_cardNameView, cardsWeAccept, customCardNameEditText,
          customCardNameTextInput, dinersIcon, discoverIcon, existingCardCvvEditText,
          existingCardCvvTextInputLayout, generalErrorTextView, halfScreenVerticalGuideline, jcbIcon,
          mcIcon, newCardCardNameTextView, newCardCardNumberTextInput, newCardCvvEditText,
          newCardCvvTextInputLayout, newCardExpDateEditText, newCardExpDateTextInputLayout,
          newCardNameOnCardEditText, newCardNameOnCardTextInput, newCardPaymentSaveButton,
          newCardSetDefaultButtonComponent, newCardTitle, newCardZipCodeEditText,
          newCardZipCodeTextInput, newCreditCardNumberEditText, removeLink, saveCardBarrier,
          saveCardCheckBoxComponent, scrollView, binding_spinnerLayout, binding_toolbarContainer,
          visaIcon, weAcceptText);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so a
    // missing card_ending_in gives a message ending in id/card_ending_in. If the id has no name,
    // it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull result. Callers that treat a missing
    // view as recoverable must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
