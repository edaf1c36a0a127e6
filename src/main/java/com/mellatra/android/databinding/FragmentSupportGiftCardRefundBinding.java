/*
 * Gives typed access to the gift-card refund support form, held in a ScrollView: yes and no radio
 * components, an issue-details text field with its layout and a character counter, several text
 * labels, a submit button and an included toolbar. inflate builds the tree and passes its root to
 * bind. bind looks up ten required children in a fixed order, wraps the toolbar in its own nested
 * binding, and throws naming the first child it cannot find. Callers read the public final fields,
 * which are set once in the constructor.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mellatra.android.view.widgets.RadioButtonComponent;

public final class FragmentSupportGiftCardRefundBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ScrollView only after every child is found,
   * so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The edit text and the TextInputLayout below are looked up separately by their own IDs, so both
   * must carry IDs in the layout for bind to succeed.
   */
  @NonNull
  public final TextInputEditText additionalDetailsEditText;

  @NonNull
  public final TextInputLayout additionalIssueDetails;

  @NonNull
  public final TextView characterRemainingTv;

  @NonNull
  public final TextView giftCardUsedInfo;

  /**
   * findChildViewById returns whatever view has the ID, so a view of a class other than
   * RadioButtonComponent under that ID fails with ClassCastException on assignment.
   */
  @NonNull
  public final RadioButtonComponent radioBtnNoComponent;

  @NonNull
  public final RadioButtonComponent radioBtnYesComponent;

  @NonNull
  public final TextView shareSomeDetails;

  @NonNull
  public final TextView sorryHadIssueTitle;

  @NonNull
  public final MaterialButton submitIssueButton;

  /**
   * Holds the nested binding built from the included toolbar view rather than the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  private FragmentSupportGiftCardRefundBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText additionalDetailsEditText,
      @NonNull TextInputLayout additionalIssueDetails, @NonNull TextView characterRemainingTv,
      @NonNull TextView giftCardUsedInfo, @NonNull RadioButtonComponent radioBtnNoComponent,
      @NonNull RadioButtonComponent radioBtnYesComponent, @NonNull TextView shareSomeDetails,
      @NonNull TextView sorryHadIssueTitle, @NonNull MaterialButton submitIssueButton,
      @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.additionalDetailsEditText = additionalDetailsEditText;
    this.additionalIssueDetails = additionalIssueDetails;
    this.characterRemainingTv = characterRemainingTv;
    this.giftCardUsedInfo = giftCardUsedInfo;
    this.radioBtnNoComponent = radioBtnNoComponent;
    this.radioBtnYesComponent = radioBtnYesComponent;
    this.shareSomeDetails = shareSomeDetails;
    this.sorryHadIssueTitle = sorryHadIssueTitle;
    this.submitIssueButton = submitIssueButton;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportGiftCardRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only so it can build layout params for the root; attaching is
   * done by addView, so attachToParent true with a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentSupportGiftCardRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support_gift_card_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportGiftCardRefundBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.additional_details_edit_text;
      TextInputEditText additionalDetailsEditText = ViewBindings.findChildViewById(rootView, id);
      if (additionalDetailsEditText == null) {
        break missingId;
      }

      id = R.id.additional_issue_details;
      TextInputLayout additionalIssueDetails = ViewBindings.findChildViewById(rootView, id);
      if (additionalIssueDetails == null) {
        break missingId;
      }

      id = R.id.character_remaining_tv;
      TextView characterRemainingTv = ViewBindings.findChildViewById(rootView, id);
      if (characterRemainingTv == null) {
        break missingId;
      }

      id = R.id.gift_card_used_info;
      TextView giftCardUsedInfo = ViewBindings.findChildViewById(rootView, id);
      if (giftCardUsedInfo == null) {
        break missingId;
      }

      id = R.id.radio_btn_no_component;
      RadioButtonComponent radioBtnNoComponent = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnNoComponent == null) {
        break missingId;
      }

      id = R.id.radio_btn_yes_component;
      RadioButtonComponent radioBtnYesComponent = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnYesComponent == null) {
        break missingId;
      }

      id = R.id.share_some_details;
      TextView shareSomeDetails = ViewBindings.findChildViewById(rootView, id);
      if (shareSomeDetails == null) {
        break missingId;
      }

      id = R.id.sorry_had_issue_title;
      TextView sorryHadIssueTitle = ViewBindings.findChildViewById(rootView, id);
      if (sorryHadIssueTitle == null) {
        break missingId;
      }

      id = R.id.submit_issue_button;
      MaterialButton submitIssueButton = ViewBindings.findChildViewById(rootView, id);
      if (submitIssueButton == null) {
        break missingId;
      }

      // Looked up last; once found, the view is handed to ToolbarBinding.bind, and any exception
      // from there leaves this method without building the binding.
      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      return new FragmentSupportGiftCardRefundBinding((ScrollView) rootView,
          additionalDetailsEditText, additionalIssueDetails, characterRemainingTv,
          giftCardUsedInfo, radioBtnNoComponent, radioBtnYesComponent, shareSomeDetails,
          sorryHadIssueTitle, submitIssueButton, binding_toolbarContainer);
    }
    // Example: with radio_btn_yes_component absent but every earlier child present, id holds that
    // resource here and the message ends with a name of the form
    // package:id/radio_btn_yes_component.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
