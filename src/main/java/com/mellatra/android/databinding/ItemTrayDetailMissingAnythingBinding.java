/*
 * Binds the item_tray_detail_missing_anything layout to its two child views: an ImageButton for
 * adding a missing item and a TextView with the prompt. inflate builds the tree and passes its
 * root to bind. bind finds both children by id and throws naming the first that is absent.
 * Otherwise it builds the binding with the root cast to ConstraintLayout.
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

import com.mellatra.android.R;

public final class ItemTrayDetailMissingAnythingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be an ImageButton in the layout; the generic lookup throws ClassCastException for a view
   * of another class with this id.
   */
  @NonNull
  public final ImageButton addMissingButton;

  @NonNull
  public final TextView missingAnythingTextview;

  private ItemTrayDetailMissingAnythingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addMissingButton, @NonNull TextView missingAnythingTextview) {
    this.rootView = rootView;
    this.addMissingButton = addMissingButton;
    this.missingAnythingTextview = missingAnythingTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrayDetailMissingAnythingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrayDetailMissingAnythingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView attaches the root when asked, and that path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tray_detail_missing_anything, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrayDetailMissingAnythingBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id so the error can name it.
    int id;
    // add_missing_button is checked first, so if both views are missing the error names only
    // add_missing_button.
    missingId: {
      id = R.id.add_missing_button;
      ImageButton addMissingButton = ViewBindings.findChildViewById(rootView, id);
      if (addMissingButton == null) {
        break missingId;
      }

      id = R.id.missing_anything_textview;
      TextView missingAnythingTextview = ViewBindings.findChildViewById(rootView, id);
      if (missingAnythingTextview == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemTrayDetailMissingAnythingBinding((ConstraintLayout) rootView, addMissingButton,
          missingAnythingTextview);
    }
    // id holds the id whose lookup returned null, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
