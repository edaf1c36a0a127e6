/*
 * Configures each payment form TextView by its field name. Card number, expiration, security code,
 * phone and zip each get their own key listener, length filter or text watcher. When
 * BillingAccountState reports a saved account as selected, card number, expiration and security
 * code are filled from that state and disabled, which leaves zip as the field to enter. Zip's
 * Enter key clicks the proceed button. All of this happens in the State-aware onBind.
 */
package com.mellatra.android.payment;

import android.database.Cursor;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DialerKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.StateAwareBinder;
import com.priviza.android.common.bindings.EnterActionListener;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.state.State;
import com.mellatra.android.R;
import com.mellatra.android.util.Cards;

public class PaymentCellBinder implements Binder<TextView>, StateAwareBinder<TextView> {

    /**
     * Turns a dash-separated date with the four-digit year first, such as "YYYY-MM", into "MM/YY"
     * by taking the month part and the last two digits of the year. Strings without a dash, such
     * as an already formatted "MM/YY", come back unchanged.
     */
    private String formatIfNotFormatted(String expiration) {
        if (expiration.contains("-")) {
            String[] dateParts = expiration.split("-");
            expiration = dateParts[1] + "/" + dateParts[0].substring(2);
        }
        return expiration;
    }

    @Override
    public boolean onBind(TextView target, ViewInfo info, Cursor cursor) {
        // The overload without State binds nothing and returns false; the field setup lives in the
        // State-aware overload below.
        return false;
    }

    @Override
    public boolean onBind(TextView target, ViewInfo info, State viewState, Cursor cursor) {
        TextView textView = target;
        // The input type comes from the cursor's "type" column before any branch runs, so the zip
        // branch can override it with a number type.
        Util.updateInputType(target, ViewGroupUtilsApi14.getValue("type", cursor));
        String field = info.field;
        // A missing field name becomes empty, which matches no case and leaves only the
        // dismiss-errors watcher and the visibility step at the end.
        if (field == null) {
            field = "";
        }
        BillingAccountState billingAccountState = new BillingAccountState(target.getContext());
        boolean isSelected = billingAccountState.getIsSelected();
        int originalVisibility = target.getVisibility();
        int c = -1;
        // Lowercasing lets names such as "cardNumber" match. The codes only route to the if-else
        // chain below: 0 is card number, 1 expiration, 2 security code, 3 phone and 4 zip.
        switch (field.toLowerCase()) {
            case "cardnumber":
                c = 0;
                break;
            case "expiration":
                c = 1;
                break;
            case "zip":
                c = 4;
                break;
            case "phone":
                c = 3;
                break;
            case "securitycode":
                c = 2;
                break;
            default:
                break;
        }
        if (c == 0) {
            Cards.CardNumberValidator cardNumberValidator = new Cards.CardNumberValidator();
            // The same validator is added both as an input filter and as a text watcher; the key
            // listener accepts digits and spaces so grouped numbers can be typed.
            Util.addFilter(target, cardNumberValidator);
            textView.setKeyListener(DigitsKeyListener.getInstance("0123456789 "));
            textView.addTextChangedListener(cardNumberValidator);
            if (isSelected) {
                textView.setText(billingAccountState.getCardNumber());
            }
            // A selected saved card locks the field so the prefilled number can't be edited;
            // PaymentValidator skips its Luhn check for disabled fields.
            target.setEnabled(!isSelected);
            FormEditedWatcher.attachTo(target);
        } else if (c != 1) {
            if (c != 2) {
                if (c != 3) {
                    if (c == 4) {
                        // With the length filter, zip input is limited to 5 digits.
                        target.setInputType(InputType.TYPE_CLASS_NUMBER);
                        Util.addFilter(textView, new InputFilter.LengthFilter(5));
                        // Enter on zip finds the proceed button from the root view and clicks it
                        // if present, submitting from the keyboard.
                        target.setOnEditorActionListener(new EnterActionListener() {
                            @Override
                            public void onEnterPressed(TextView target) {
                                View v = target.getRootView().findViewById(R.id.proceed);
                                if (v != null) {
                                    v.performClick();
                                }
                            }
                        });
                        // With a saved card, zip is the one field left to fill, so input and
                        // accessibility focus move to it. Posted so it runs after binding finishes.
                        if (isSelected && TextUtils.isEmpty(target.getText())) {
                            textView.post(new Runnable() {
                                @Override
                                public final void run() {
                                    target.requestFocus();
                                    target.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                                }
                            });
                        }
                    }
                } else {
                    // Phone numbers accept dialer characters and are formatted while typed.
                    target.setKeyListener(DialerKeyListener.getInstance());
                    target.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
                }
            } else {
                textView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                // Security codes accept digits only, at most four of them.
                Util.addFilter(textView, new InputFilter.LengthFilter(4));
                if (isSelected) {
                    textView.setText(billingAccountState.getCardCCV());
                }
                target.setEnabled(!isSelected);
            }
        } else {
            // The stored expiration is always formatted but is shown only when a saved account is
            // selected; the length filter of 5 fits exactly "MM/YY".
            String expiration = formatIfNotFormatted(billingAccountState.getCardExpiration());
            if (isSelected) {
                textView.setText(expiration);
            }
            textView.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
            target.addTextChangedListener(new Util.ExpirationWatcher());
            Util.addFilter(textView, new InputFilter.LengthFilter(5));
            target.setEnabled(!isSelected);
        }
        // Hidden fields get no error-dismiss watcher.
        if (originalVisibility != View.GONE) {
            DismissErrorsWatcher.attachTo(target);
        }
        // Reapplies the visibility captured on entry, so the view leaves binding with the
        // visibility it came in with, whatever the branches did.
        target.setVisibility(originalVisibility);
        return true;
    }
}
