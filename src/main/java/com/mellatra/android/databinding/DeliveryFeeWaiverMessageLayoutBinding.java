/*
 * Binds a layout whose ConstraintLayout root also serves as the message container, with three
 * message text views beneath it. inflate creates the layout, optionally attaches it to a parent,
 * and passes the root to bind. bind casts the root once and then looks up the three text views in
 * order. The binding exposes the root twice, as getRoot() and as
 * deliveryFeeWaiverMessageContainer.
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

import com.mellatra.android.R;

public final class DeliveryFeeWaiverMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind assigns the cast root to this field as well.
   */
  @NonNull
  public final ConstraintLayout deliveryFeeWaiverMessageContainer;

  @NonNull
  public final TextView message1TextView;

  @NonNull
  public final TextView message2TextView;

  @NonNull
  public final TextView message3TextView;

  private DeliveryFeeWaiverMessageLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout deliveryFeeWaiverMessageContainer,
      @NonNull TextView message1TextView, @NonNull TextView message2TextView,
      @NonNull TextView message3TextView) {
    this.rootView = rootView;
    this.deliveryFeeWaiverMessageContainer = deliveryFeeWaiverMessageContainer;
    this.message1TextView = message1TextView;
    this.message2TextView = message2TextView;
    this.message3TextView = message3TextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryFeeWaiverMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeliveryFeeWaiverMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the false flag defers attaching to the addView
    // below.
    View root = inflater.inflate(R.layout.delivery_fee_waiver_message_layout, parent, false);
    // Passing true with a null parent fails at addView, so callers that ask for attachment must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryFeeWaiverMessageLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The container is the root view itself, so it is taken by cast rather than looked up. A
      // child lookup searches only below rootView and would not find the root. A root that is not
      // a ConstraintLayout fails here with ClassCastException, before any child is checked.
      ConstraintLayout deliveryFeeWaiverMessageContainer = (ConstraintLayout) rootView;

      // The messages are checked from 1 to 3. If only message_3_text_view is absent, the first two
      // succeed and the exception names that id.
      id = R.id.message_1_text_view;
      TextView message1TextView = ViewBindings.findChildViewById(rootView, id);
      if (message1TextView == null) {
        break missingId;
      }

      id = R.id.message_2_text_view;
      TextView message2TextView = ViewBindings.findChildViewById(rootView, id);
      if (message2TextView == null) {
        break missingId;
      }

      id = R.id.message_3_text_view;
      TextView message3TextView = ViewBindings.findChildViewById(rootView, id);
      if (message3TextView == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside the container taken earlier, so both
      // fields receive the same object.
      return new DeliveryFeeWaiverMessageLayoutBinding((ConstraintLayout) rootView,
          deliveryFeeWaiverMessageContainer, message1TextView, message2TextView, message3TextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
