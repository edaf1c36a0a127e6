/*
 * Gives typed access to a support option row made of a ConstraintLayout root, an arrow ImageButton
 * and a label text. inflate creates R.layout.support_option_row and passes the root to bind. bind
 * requires both children in order and returns a holder that references them. A missing child fails
 * with a NullPointerException that names it.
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

public final class SupportOptionRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton arrow;

  @NonNull
  public final TextView supportOption;

  private SupportOptionRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton arrow, @NonNull TextView supportOption) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.supportOption = supportOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportOptionRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportOptionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. Attaching is left to the branch below, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.support_option_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportOptionRowBinding bind(@NonNull View rootView) {
    int id;
    // The arrow is looked up first, so a row missing both children reports arrow.
    missingId: {
      id = R.id.arrow;
      ImageButton arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.support_option;
      TextView supportOption = ViewBindings.findChildViewById(rootView, id);
      if (supportOption == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after both children are found.
      return new SupportOptionRowBinding((ConstraintLayout) rootView, arrow, supportOption);
    }
    // id holds the ID that was not found, and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
