/*
 * Returns the payment form to manual card entry when a saved billing account is deselected.
 * onAction clears the selection flag, empties and re-enables the card fields, shows the save-card
 * controls and hides the reset view. It then clears the account_id input and the stored billing
 * account ID. onFormActionAvailable must run first; without a submitter the account_id input and
 * the form-field switch are skipped.
 */
package com.mellatra.android.payment;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.action.Action;
import com.priviza.android.action.Event;
import com.priviza.android.bind.BindView;
import com.priviza.android.bind.BindingClass;
import com.priviza.android.content.ResolverProxy;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormSubmitter;
import com.priviza.extension.olo.payment.PaymentManager;

@BindingClass
public class ClearSelectedBillingAccountAction implements Action, FormActionAware {
    @BindView
    public EditText card_number;
    @BindView
    public EditText text_expiration;
    @BindView
    public EditText text_security;
    @BindView
    public EditText text_zip;
    @BindView
    public CheckBox checkbox;
    @BindView
    public View save_card_prompt;
    @BindView
    public View save_card_container;
    @BindView
    public View save_payment_block;
    @BindView
    public TextView reset;
    @BindView
    public View question;

    public FormSubmitter submitter;

    @Override
    public void onAction(Event event) {
        Context context = event.getContext();
        BillingAccountState accountState = new BillingAccountState(context);
        accountState.setSelected("false");
        card_number.getText().clear();
        card_number.setError(null);
        card_number.setEnabled(true);

        text_expiration.getText().clear();
        text_expiration.setEnabled(true);
        text_expiration.setError(null);

        text_security.getText().clear();
        text_security.setEnabled(true);
        text_security.setError(null);

        // The zip field keeps its text and only loses its error, unlike the three card fields
        // above.
        text_zip.setError(null);

        checkbox.setChecked(false);

        // Show the check box and the blurb that describes checking the box
        save_payment_block.setVisibility(View.VISIBLE);
        save_card_container.setVisibility(View.VISIBLE);
        save_card_prompt.setVisibility(View.VISIBLE);
        checkbox.setVisibility(View.VISIBLE);
        question.setVisibility(View.VISIBLE);

        reset.setVisibility(View.GONE);

        if (submitter != null) {
            FieldInput input = submitter.getInput("account_id");
                    // The old row is rebound while the input still holds its previous position;
                    // the position is then reset to -1, the value a new AccountIdFieldInput starts
                    // with.
                    if (input instanceof AccountIdFieldInput) {
                AccountIdFieldInput accountIdInput = (AccountIdFieldInput)input;
                Util.rebindPreviouslySelectedAccountCell(event, accountIdInput);
                accountIdInput.setPreviouslySelectedPosition(-1);
                        this.submitter.putInput("account_id", "");
            }
        }

        ResolverProxy resolver = ViewGroupUtilsApi14.create(context);
        // Stores -1 as the billing account ID, the same value resetPaymentForm in
        // DeleteSavedBillingAccountAction writes when it clears the form.
        PaymentManager.getInstance().setBillingAccountId(resolver, -1L);
        FormSubmitter submitter = this.submitter;
        if (submitter instanceof PaymentInformationAction) {
            ((PaymentInformationAction) submitter).setShouldUseFormFields(true);
        }
    }

    @Override
    public void onFormActionAvailable(FormSubmitter submitter) {
        this.submitter = submitter;
    }
}
