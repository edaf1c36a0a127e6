/*
 * Binds a ledger layout of six TextViews, arranged as a title and a text for each of gift card,
 * comp card and vouchers. inflate and bind follow the same path. Inflation yields a root, and bind
 * resolves each text by id and fails on the first missing one. After that, callers set the texts
 * through the public fields.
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

public final class GiftCompVoucherLedgerLayoutBinding implements ViewBinding {
  /**
   * Same object bind received, narrowed to ConstraintLayout; getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView compCardText;

  @NonNull
  public final TextView compCardTitle;

  @NonNull
  public final TextView giftCardText;

  @NonNull
  public final TextView giftCardTitle;

  @NonNull
  public final TextView vouchersText;

  @NonNull
  public final TextView vouchersTitle;

  /**
   * All six parameters are TextViews, so a swapped pair such as compCardText and compCardTitle
   * would still compile. The argument order in bind must match this signature exactly.
   */
  private GiftCompVoucherLedgerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView compCardText, @NonNull TextView compCardTitle,
      @NonNull TextView giftCardText, @NonNull TextView giftCardTitle,
      @NonNull TextView vouchersText, @NonNull TextView vouchersTitle) {
    this.rootView = rootView;
    this.compCardText = compCardText;
    this.compCardTitle = compCardTitle;
    this.giftCardText = giftCardText;
    this.giftCardTitle = giftCardTitle;
    this.vouchersText = vouchersText;
    this.vouchersTitle = vouchersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftCompVoucherLedgerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftCompVoucherLedgerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is always the new view and never the
    // parent.
    View root = inflater.inflate(R.layout.gift_comp_voucher_ledger_layout, parent, false);
    // A null parent with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftCompVoucherLedgerLayoutBinding bind(@NonNull View rootView) {
    // A missing required child breaks out of the block with its id still set.
    int id;
    // Order decides which id is reported. With vouchers_text and vouchers_title both missing, the
    // break happens at vouchers_text.
    missingId: {
      id = R.id.comp_card_text;
      TextView compCardText = ViewBindings.findChildViewById(rootView, id);
      if (compCardText == null) {
        break missingId;
      }

      id = R.id.comp_card_title;
      TextView compCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (compCardTitle == null) {
        break missingId;
      }

      id = R.id.gift_card_text;
      TextView giftCardText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardText == null) {
        break missingId;
      }

      id = R.id.gift_card_title;
      TextView giftCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (giftCardTitle == null) {
        break missingId;
      }

      id = R.id.vouchers_text;
      TextView vouchersText = ViewBindings.findChildViewById(rootView, id);
      if (vouchersText == null) {
        break missingId;
      }

      id = R.id.vouchers_title;
      TextView vouchersTitle = ViewBindings.findChildViewById(rootView, id);
      if (vouchersTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all six texts are found.
      return new GiftCompVoucherLedgerLayoutBinding((ConstraintLayout) rootView, compCardText,
          compCardTitle, giftCardText, giftCardTitle, vouchersText, vouchersTitle);
    }
    // Turns the leftover id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
