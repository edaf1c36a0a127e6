/*
 * Binds the item_tray_detail_subtotal_section layout to four typed children: three TextViews for
 * the titles and the subtotal amount, and a Guideline. inflate builds the view tree and hands its
 * root to bind. bind looks up each child by id in a fixed order, throws with the first id it
 * cannot find, and otherwise passes the views and the root, cast to ConstraintLayout, to the
 * private constructor.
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

public final class ItemTrayDetailSubtotalSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView almostThereTitle;

  @NonNull
  public final TextView subtotalAmount;

  @NonNull
  public final TextView subtotalTitle;

  /**
   * A Guideline only positions other views, yet bind still requires it, so removing top_guideline
   * from the layout makes every bind throw.
   */
  @NonNull
  public final Guideline topGuideline;

  /**
   * Private, so an instance exists only after bind has found all four views.
   */
  private ItemTrayDetailSubtotalSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView almostThereTitle, @NonNull TextView subtotalAmount,
      @NonNull TextView subtotalTitle, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.almostThereTitle = almostThereTitle;
    this.subtotalAmount = subtotalAmount;
    this.subtotalTitle = subtotalTitle;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent.
   */
  @NonNull
  public static ItemTrayDetailSubtotalSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrayDetailSubtotalSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true the root is added by addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_tray_detail_subtotal_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrayDetailSubtotalSectionBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // Order decides the reported id. For example, if both subtotal_amount and top_guideline are
    // missing, only subtotal_amount is named.
    missingId: {
      id = R.id.almost_there_title;
      TextView almostThereTitle = ViewBindings.findChildViewById(rootView, id);
      if (almostThereTitle == null) {
        break missingId;
      }

      id = R.id.subtotal_amount;
      TextView subtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (subtotalAmount == null) {
        break missingId;
      }

      id = R.id.subtotal_title;
      TextView subtotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (subtotalTitle == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // The root cast happens after all four lookups, so a root of the wrong type fails here with
      // ClassCastException rather than the named-id error.
      return new ItemTrayDetailSubtotalSectionBinding((ConstraintLayout) rootView, almostThereTitle,
          subtotalAmount, subtotalTitle, topGuideline);
    }
    // The resource name of the id that failed is resolved only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
