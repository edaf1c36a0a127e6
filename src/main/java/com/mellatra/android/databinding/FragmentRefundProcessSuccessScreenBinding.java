/*
 * Binds the refund success screen. inflate loads R.layout.fragment_refund_process_success_screen,
 * and bind resolves the info texts, the separator, the start-new-order button, the two contact-us
 * texts and the toolbar include, which it wraps with ToolbarBinding.bind. All eight lookups must
 * succeed before the private constructor runs; otherwise bind throws with the name of the first
 * missing id.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mellatra.android.R;

public final class FragmentRefundProcessSuccessScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView needFurtherAssistance;

  @NonNull
  public final TextView refundSuccessInfoText;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View sectionSeparator;

  @NonNull
  public final TextView somethingWrongWithOrderTitle;

  @NonNull
  public final MaterialButton startNewOrder;

  /**
   * Nested binding built from the view under R.id.toolbar_container, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  @NonNull
  public final TextView visitContactUsExternalLink;

  /**
   * The contact-us plain text and the external link text are looked up under separate ids and held
   * as independent fields.
   */
  @NonNull
  public final TextView visitContactUsText;

  private FragmentRefundProcessSuccessScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView needFurtherAssistance, @NonNull TextView refundSuccessInfoText,
      @NonNull View sectionSeparator, @NonNull TextView somethingWrongWithOrderTitle,
      @NonNull MaterialButton startNewOrder, @NonNull ToolbarBinding toolbarContainer,
      @NonNull TextView visitContactUsExternalLink, @NonNull TextView visitContactUsText) {
    this.rootView = rootView;
    this.needFurtherAssistance = needFurtherAssistance;
    this.refundSuccessInfoText = refundSuccessInfoText;
    this.sectionSeparator = sectionSeparator;
    this.somethingWrongWithOrderTitle = somethingWrongWithOrderTitle;
    this.startNewOrder = startNewOrder;
    this.toolbarContainer = toolbarContainer;
    this.visitContactUsExternalLink = visitContactUsExternalLink;
    this.visitContactUsText = visitContactUsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefundProcessSuccessScreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefundProcessSuccessScreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, reaches bind; parent only supplies
    // layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_refund_process_success_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order with the toolbar in the middle. A missing toolbar include is
   * therefore reported ahead of the contact-us views, and ToolbarBinding.bind runs only after the
   * first five views were found.
   */
  @NonNull
  public static FragmentRefundProcessSuccessScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.need_further_assistance;
      TextView needFurtherAssistance = ViewBindings.findChildViewById(rootView, id);
      if (needFurtherAssistance == null) {
        break missingId;
      }

      id = R.id.refund_success_info_text;
      TextView refundSuccessInfoText = ViewBindings.findChildViewById(rootView, id);
      if (refundSuccessInfoText == null) {
        break missingId;
      }

      id = R.id.section_separator;
      View sectionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sectionSeparator == null) {
        break missingId;
      }

      id = R.id.something_wrong_with_order_title;
      TextView somethingWrongWithOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (somethingWrongWithOrderTitle == null) {
        break missingId;
      }

      id = R.id.start_new_order;
      MaterialButton startNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (startNewOrder == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      // This null check guards ToolbarBinding.bind, which receives the include view only once it
      // is known to exist.
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      id = R.id.visit_contact_us_external_link;
      TextView visitContactUsExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (visitContactUsExternalLink == null) {
        break missingId;
      }

      id = R.id.visit_contact_us_text;
      TextView visitContactUsText = ViewBindings.findChildViewById(rootView, id);
      if (visitContactUsText == null) {
        break missingId;
      }

      // Casting assumes rootView is the ConstraintLayout at the top of this layout; another root
      // type throws ClassCastException here.
      return new FragmentRefundProcessSuccessScreenBinding((ConstraintLayout) rootView,
          needFurtherAssistance, refundSuccessInfoText, sectionSeparator, somethingWrongWithOrderTitle,
          startNewOrder, binding_toolbarContainer, visitContactUsExternalLink, visitContactUsText);
    }
    // Reached only by break; getResourceName gives the full name of the id left by the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
