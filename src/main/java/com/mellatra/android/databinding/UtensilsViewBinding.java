/*
 * Binds the utensils row of the utensils_view resource: a CheckBoxComponent, primary and secondary
 * text inside a text container bounded by two guidelines, and top and bottom separator views.
 * inflate creates the view tree and delegates to bind. bind finds each required child by ID, fails
 * on the first one absent, and passes the results to the private constructor. Unlike the other
 * fields, utensilsContainer is not searched for, because it is the root view itself.
 */
package com.mellatra.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;
import com.mellatra.android.view.widgets.checkbox.CheckBoxComponent;

public final class UtensilsViewBinding implements ViewBinding {
  /**
   * Same object as utensilsContainer; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The project's own checkbox widget; the lookup casts the found view to CheckBoxComponent, so
   * any view under this ID that is not one fails with ClassCastException.
   */
  @NonNull
  public final CheckBoxComponent checkBoxComponent;

  @NonNull
  public final Guideline guideLineForUtensilsTextContainerBottom;

  @NonNull
  public final Guideline guideLineForUtensilsTextContainerTop;

  @NonNull
  public final View utensilsBottomSeparator;

  /**
   * Refers to the root layout, not a child, so changes to it affect the whole row.
   */
  @NonNull
  public final ConstraintLayout utensilsContainer;

  @NonNull
  public final TextView utensilsPrimaryTextView;

  @NonNull
  public final TextView utensilsSecondaryTextView;

  @NonNull
  public final ConstraintLayout utensilsTextContainer;

  @NonNull
  public final View utensilsTopSeparator;

  private UtensilsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBoxComponent checkBoxComponent,
      @NonNull Guideline guideLineForUtensilsTextContainerBottom,
      @NonNull Guideline guideLineForUtensilsTextContainerTop,
      @NonNull View utensilsBottomSeparator, @NonNull ConstraintLayout utensilsContainer,
      @NonNull TextView utensilsPrimaryTextView, @NonNull TextView utensilsSecondaryTextView,
      @NonNull ConstraintLayout utensilsTextContainer, @NonNull View utensilsTopSeparator) {
    this.rootView = rootView;
    this.checkBoxComponent = checkBoxComponent;
    this.guideLineForUtensilsTextContainerBottom = guideLineForUtensilsTextContainerBottom;
    this.guideLineForUtensilsTextContainerTop = guideLineForUtensilsTextContainerTop;
    this.utensilsBottomSeparator = utensilsBottomSeparator;
    this.utensilsContainer = utensilsContainer;
    this.utensilsPrimaryTextView = utensilsPrimaryTextView;
    this.utensilsSecondaryTextView = utensilsSecondaryTextView;
    this.utensilsTextContainer = utensilsTextContainer;
    this.utensilsTopSeparator = utensilsTopSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UtensilsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UtensilsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only guides layout parameters here; attaching happens through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.utensils_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UtensilsViewBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the ID being searched, so after a break it names the missing
    // view; with the check box present but guide_line_for_utensils_text_container_bottom absent,
    // id holds that guideline's ID when the block exits.
    missingId: {
      id = R.id.check_box_component;
      // Lookups cover only the descendants of rootView.
      CheckBoxComponent checkBoxComponent = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxComponent == null) {
        break missingId;
      }

      id = R.id.guide_line_for_utensils_text_container_bottom;
      Guideline guideLineForUtensilsTextContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineForUtensilsTextContainerBottom == null) {
        break missingId;
      }

      id = R.id.guide_line_for_utensils_text_container_top;
      Guideline guideLineForUtensilsTextContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (guideLineForUtensilsTextContainerTop == null) {
        break missingId;
      }

      id = R.id.utensils_bottom_separator;
      View utensilsBottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (utensilsBottomSeparator == null) {
        break missingId;
      }

      // The root itself serves as utensilsContainer, so no ID lookup is needed; this cast runs
      // before the remaining lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout utensilsContainer = (ConstraintLayout) rootView;

      id = R.id.utensils_primary_text_view;
      TextView utensilsPrimaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (utensilsPrimaryTextView == null) {
        break missingId;
      }

      id = R.id.utensils_secondary_text_view;
      TextView utensilsSecondaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (utensilsSecondaryTextView == null) {
        break missingId;
      }

      id = R.id.utensils_text_container;
      ConstraintLayout utensilsTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (utensilsTextContainer == null) {
        break missingId;
      }

      id = R.id.utensils_top_separator;
      View utensilsTopSeparator = ViewBindings.findChildViewById(rootView, id);
      if (utensilsTopSeparator == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, and both fields refer to
      // the same view.
      return new UtensilsViewBinding((ConstraintLayout) rootView, checkBoxComponent,
          guideLineForUtensilsTextContainerBottom, guideLineForUtensilsTextContainerTop,
          utensilsBottomSeparator, utensilsContainer, utensilsPrimaryTextView,
          utensilsSecondaryTextView, utensilsTextContainer, utensilsTopSeparator);
    }
    // Gives the full resource name, for example
    // "com.mellatra.android:id/utensils_top_separator", so the failure names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
