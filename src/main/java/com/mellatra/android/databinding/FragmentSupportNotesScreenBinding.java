/*
 * Gives typed access to the order-problem notes form, rooted in a LinearLayout: a text field with
 * its TextInputLayout and a character counter, a title, an info label, a submit button and an
 * included toolbar. inflate builds the tree and passes its root to bind. bind finds seven required
 * children in a fixed order, wraps the toolbar in a nested binding and throws naming the first
 * child it cannot find.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;

public final class FragmentSupportNotesScreenBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout only after all seven children
   * are found, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout additionalIssueDetails;

  @NonNull
  public final TextInputEditText additionalIssueDetailsEditText;

  @NonNull
  public final TextView characterRemainingTv;

  @NonNull
  public final TextView provideMoreDetailsInfo;

  @NonNull
  public final TextView somethingWrongWithOrderTitle;

  @NonNull
  public final MaterialButton submitIssueButton;

  /**
   * Holds the nested binding from the included toolbar view, not the view, so the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  private FragmentSupportNotesScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout additionalIssueDetails,
      @NonNull TextInputEditText additionalIssueDetailsEditText,
      @NonNull TextView characterRemainingTv, @NonNull TextView provideMoreDetailsInfo,
      @NonNull TextView somethingWrongWithOrderTitle,
      @NonNull MaterialButton submitIssueButton, @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.additionalIssueDetails = additionalIssueDetails;
    this.additionalIssueDetailsEditText = additionalIssueDetailsEditText;
    this.characterRemainingTv = characterRemainingTv;
    this.provideMoreDetailsInfo = provideMoreDetailsInfo;
    this.somethingWrongWithOrderTitle = somethingWrongWithOrderTitle;
    this.submitIssueButton = submitIssueButton;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params for the root and its layout_
   * attributes from the layout file are dropped.
   */
  @NonNull
  public static FragmentSupportNotesScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only for the root's layout params; attaching is done by
   * addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentSupportNotesScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support_notes_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportNotesScreenBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.additional_issue_details;
      TextInputLayout additionalIssueDetails = ViewBindings.findChildViewById(rootView, id);
      if (additionalIssueDetails == null) {
        break missingId;
      }

      // The edit text has its own ID apart from its TextInputLayout, so both must be present for
      // bind to succeed.
      id = R.id.additional_issue_details_edit_text;
      TextInputEditText additionalIssueDetailsEditText = ViewBindings.findChildViewById(rootView, id);
      if (additionalIssueDetailsEditText == null) {
        break missingId;
      }

      id = R.id.character_remaining_tv;
      TextView characterRemainingTv = ViewBindings.findChildViewById(rootView, id);
      if (characterRemainingTv == null) {
        break missingId;
      }

      id = R.id.provide_more_details_info;
      TextView provideMoreDetailsInfo = ViewBindings.findChildViewById(rootView, id);
      if (provideMoreDetailsInfo == null) {
        break missingId;
      }

      id = R.id.something_wrong_with_order_title;
      TextView somethingWrongWithOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (somethingWrongWithOrderTitle == null) {
        break missingId;
      }

      id = R.id.submit_issue_button;
      MaterialButton submitIssueButton = ViewBindings.findChildViewById(rootView, id);
      if (submitIssueButton == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method before the binding is built.
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      return new FragmentSupportNotesScreenBinding((LinearLayout) rootView, additionalIssueDetails,
          additionalIssueDetailsEditText, characterRemainingTv, provideMoreDetailsInfo,
          somethingWrongWithOrderTitle, submitIssueButton, binding_toolbarContainer);
    }
    // Example: with submit_issue_button absent, id holds R.id.submit_issue_button here and the
    // toolbar is never looked up. The message ends with a name of the form
    // package:id/submit_issue_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
