/*
 * Handles picking a saved billing account from the list. onDataReady captures the row's account
 * id, card type, suffix and expiration, and onFormActionAvailable stores the form submitter.
 * onAction then writes the selection into BillingAccountState, puts the account id into the form,
 * switches PaymentInformationAction to saved-card mode and refreshes the affected list items.
 * onAction depends on both callbacks having run first.
 */
package com.mellatra.android.payment;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.DataAware2;
import com.priviza.android.action.Event;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormSubmitter;
import com.mellatra.android.util.Cards;

import shadow.io.card.payment.CardType;

public class SelectBillingAccountAction implements Action, DataAware2, FormActionAware {
    public String accountIdString;
    public String cardSuffixString;
    public String cardTypeString;
    public String expiration;
    public FormSubmitter submitter;

    @Override
    public void onAction(Event e) {
        FieldInput input = null;
        if (this.submitter != null) {
            input = this.submitter.getInput("account_id");
        }
        BillingAccountState state = new BillingAccountState(e.getContext());
        state.setSelected("true");
        // These values prefill the disabled form fields in PaymentCellBinder once the form item is
        // rebound.
        state.setCardNumber(Cards.getRedactedCardNumberWithoutName(this.cardTypeString, this.cardSuffixString));
        state.setCardExpiration(this.expiration);
        // Builds a mask as long as the card type's CVV: if cvvLength() is 3, the format "%3s" pads
        // an empty string to three spaces, which become "***".
        state.setCardCCV(String.format("%" + CardType.fromString(this.cardTypeString).cvvLength() + "s", new Object[]{""}).replace(' ', '*'));
        if (this.submitter != null) {
            this.submitter.putInput("account_id", this.accountIdString);
        }
        if (this.submitter instanceof PaymentInformationAction) {
            ((PaymentInformationAction) this.submitter).setShouldUseFormFields(false);
        }
        RecyclerView.Adapter adapter = e.getAdapter();
        Cursor c = e.getCursor();
        if (adapter != null) {
            // Item 0 is refreshed so the form rebinds with the saved-card values. Rows sit one
            // adapter position after their cursor row, so cursor row 2 refreshes adapter item 3,
            // and only when that is within the adapter's count.
            adapter.notifyItemChanged(0);
            int position = c.getPosition() + 1;
            if (position > 0 && position < adapter.getItemCount()) {
                adapter.notifyItemChanged(position);
            }
            if (input instanceof AccountIdFieldInput) {
                AccountIdFieldInput accountIdFieldInput = (AccountIdFieldInput) input;
                // The previously selected account cell is rebound before the new position is
                // recorded, so the old selection is redrawn and the next pick finds this one.
                Util.rebindPreviouslySelectedAccountCell(e, accountIdFieldInput);
                accountIdFieldInput.setPreviouslySelectedPosition(position);
            }
        }
    }

    @Override
    public void onDataReady(Cursor... cursor) {
        this.accountIdString = ViewGroupUtilsApi14.getValue("accountid", cursor);
        this.cardTypeString = ViewGroupUtilsApi14.getValue("cardtype", cursor);
        this.cardSuffixString = ViewGroupUtilsApi14.getValue("cardsuffix", cursor);
        this.expiration = ViewGroupUtilsApi14.getValue("expiration", cursor);
    }

    @Override
    public void onFormActionAvailable(FormSubmitter submitter) {
        this.submitter = submitter;
    }
}
