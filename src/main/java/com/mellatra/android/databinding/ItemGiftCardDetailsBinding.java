/*
 * Gives typed access to the views of the gift card details item, a LinearLayout holding an image
 * and four text views, among them a balance, a balance after, an ending-in label and a remove
 * label. inflate creates the layout and passes it to bind, which finds each child by id, one after
 * another. It builds the binding only when all five exist, and otherwise throws a
 * NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellatra.android.R;

public final class ItemGiftCardDetailsBinding implements ViewBinding {
  /**
   * Exposed through getRoot; unlike the other fields, it is the layout itself rather than a child
   * found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView giftCardBalance;

  @NonNull
  public final TextView giftCardBalanceAfter;

  @NonNull
  public final ImageView giftCardDetailImageView;

  @NonNull
  public final TextView giftCardEndingIn;

  @NonNull
  public final TextView giftCardRemove;

  private ItemGiftCardDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView giftCardBalance, @NonNull TextView giftCardBalanceAfter,
      @NonNull ImageView giftCardDetailImageView, @NonNull TextView giftCardEndingIn,
      @NonNull TextView giftCardRemove) {
    this.rootView = rootView;
    this.giftCardBalance = giftCardBalance;
    this.giftCardBalanceAfter = giftCardBalanceAfter;
    this.giftCardDetailImageView = giftCardDetailImageView;
    this.giftCardEndingIn = giftCardEndingIn;
    this.giftCardRemove = giftCardRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls parent.addView.
   * The inflater itself is told not to attach, so the view is added once at most.
   */
  @NonNull
  public static ItemGiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gift_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout for the final cast to succeed. A root of another type passes
   * every lookup and then fails with ClassCastException.
   */
  @NonNull
  public static ItemGiftCardDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup assigns id before searching, so the throw after this block knows which one
    // failed.
    missingId: {
      id = R.id.gift_card_balance;
      TextView giftCardBalance = ViewBindings.findChildViewById(rootView, id);
      if (giftCardBalance == null) {
        break missingId;
      }

      id = R.id.gift_card_balance_after;
      TextView giftCardBalanceAfter = ViewBindings.findChildViewById(rootView, id);
      if (giftCardBalanceAfter == null) {
        break missingId;
      }

      id = R.id.gift_card_detail_image_view;
      ImageView giftCardDetailImageView = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDetailImageView == null) {
        break missingId;
      }

      id = R.id.gift_card_ending_in;
      TextView giftCardEndingIn = ViewBindings.findChildViewById(rootView, id);
      if (giftCardEndingIn == null) {
        break missingId;
      }

      id = R.id.gift_card_remove;
      TextView giftCardRemove = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRemove == null) {
        break missingId;
      }

      return new ItemGiftCardDetailsBinding((LinearLayout) rootView, giftCardBalance,
          giftCardBalanceAfter, giftCardDetailImageView, giftCardEndingIn, giftCardRemove);
    }
    // For example, a root lacking R.id.gift_card_remove passes the first four checks, reaches this
    // line with id set to that resource, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
