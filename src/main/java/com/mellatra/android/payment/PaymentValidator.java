/*
 * Validates payment form fields by name. isValid creates a new validator on each call: one inner
 * class each for card number, expiration, security code, email and zip, and NotEmpty for every
 * other name. Each inner validator reads the field value and applies its rule. On failure it sets
 * an error message on the EditText through Util and returns false. Card number and expiration skip
 * their format checks when the field is disabled, as it is for values prefilled from a selected
 * saved account.
 */
package com.mellatra.android.payment;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.priviza.android.form.validation.NotEmpty;
import com.priviza.android.form.validation.ValidationError;
import com.priviza.android.form.validation.ViewValidator;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.Cards;

import org.threeten.bp.LocalDate;

public class PaymentValidator extends ViewValidator {

    public class CardValidator extends ViewValidator {
        public CardValidator() {
            super.onInitializeValidator("Credit card number can't be empty");
        }

        @Override
        public boolean isValid(String name, View view) {
            EditText v = (EditText) view;
            String number = getValue(v);
            String errorMsg = "";
            boolean valid = true;
            if (TextUtils.isEmpty(number)) {
                errorMsg = "Card number cannot be empty";
                valid = false;
            } else if (v.isEnabled() && !Cards.doesPassLuhnCheck(number)) {
                errorMsg = "Invalid Card Number";
                valid = false;
            }
            if (!valid) {
                Util.setErrorMessage(v, errorMsg);
            }
            return valid;
        }
    }

    public class EmailValidator extends ViewValidator {
        public EmailValidator() {
            super.onInitializeValidator("Email can't be empty.");
        }

        @Override
        public boolean isValid(String name, View view) {
            EditText v = (EditText) view;
            String email = getValue(v);
            // Empty input fails before Android's Patterns.EMAIL_ADDRESS regex is tried; one
            // message covers both failures.
            boolean valid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
            if (!valid) {
                Util.setErrorMessage(v, "Invalid email");
            }
            return valid;
        }
    }

    public class ExpirationValidator extends ViewValidator {
        public ExpirationValidator() {
            super.onInitializeValidator("Expiration date can't be empty");
        }

        public boolean isValidExpirationDate(String dateToBeValidated) {
            // Requires a two-digit month from 01 to 12, a slash and exactly two year digits; a
            // single-digit month or month 13 fails the pattern.
            boolean valid = dateToBeValidated.matches("(0[1-9]|1[0-2])/\\d{2}");
            if (valid) {
                int selectedMonth = Integer.parseInt(dateToBeValidated.substring(0, 2));
                // The two-digit year is read as 2000 plus its value. The date passes when that
                // year is after the current one, or is the current year with the month not yet
                // past, so a card expiring this month is still accepted.
                int selectedYear = Integer.parseInt(dateToBeValidated.substring(3, 5)) + 2000;
                LocalDate currentDate = LocalDate.now();
                if (selectedYear > currentDate.getYear() || (selectedYear == currentDate.getYear() && selectedMonth >= currentDate.getMonthValue())) {
                    return true;
                }
                return false;
            }
            return valid;
        }

        @Override
        public boolean isValid(String name, View view) {
            EditText v = (EditText) view;
            String expiration = getValue(v);
            String errorMsg = "";
            boolean valid = true;
            if (TextUtils.isEmpty(expiration)) {
                errorMsg = "Expiration date cannot be empty";
                valid = false;
            } else if (v.isEnabled() && !isValidExpirationDate(expiration)) {
                errorMsg = "Invalid expiry date";
                valid = false;
            }
            if (!valid) {
                Util.setErrorMessage(v, errorMsg);
            }
            return valid;
        }
    }

    public class SecurityCodeValidator extends ViewValidator {
        public SecurityCodeValidator() {
            super.onInitializeValidator("Security code is too short.");
        }

        @Override
        public boolean isValid(String name, View view) {
            String value = getValue(view);
            // At least two characters are needed: "7" fails and "123" passes. There is no enabled
            // check, and a masked value such as "***" also passes.
            boolean valid = StringUtil.isUsable(value) && value.length() >= 2;
            if (!valid && (view instanceof EditText)) {
                // Unlike the other inner validators, this one shows the message given to its
                // constructor.
                Util.setErrorMessage((EditText) view, getErrorMessage());
            }
            return valid;
        }
    }

    public class ZipValidator extends ViewValidator {
        public ZipValidator() {
            super.onInitializeValidator("Zip can't be empty.");
        }

        @Override
        public boolean isValid(String name, View view) {
            EditText v = (EditText) view;
            String zip = getValue(v);
            // Exactly five digits are required: "1234" and "12345-6789" fail, "12345" passes.
            boolean valid = !TextUtils.isEmpty(zip) && zip.matches("^\\d{5}$");
            if (!valid) {
                Util.setErrorMessage(v, "Invalid zip");
            }
            return valid;
        }
    }

    @Override
    public boolean isValid(String name, View view) throws ValidationError {
        int c;
        ViewValidator validator;
        // Names must match exactly here, with no lowercasing as in PaymentCellBinder. The codes
        // follow that binder's numbering, except that 3 means email instead of phone.
        switch (name) {
            case "cardnumber":
                c = 0;
                break;
            case "expiration":
                c = 1;
                break;
            case "email":
                c = 3;
                break;
            case "zip":
                c = 4;
                break;
            case "securitycode":
                c = 2;
                break;
            default:
                c = -1;
                break;
        }
        if (c == 0) {
            validator = new CardValidator();
        } else if (c == 1) {
            validator = new ExpirationValidator();
        } else if (c == 2) {
            validator = new SecurityCodeValidator();
        } else if (c == 3) {
            validator = new EmailValidator();
        } else if (c != 4) {
            // Any name not listed above, including phone, falls back to a plain non-empty check.
            validator = new NotEmpty();
            validator.onInitializeValidator("Field can't be empty");
        } else {
            validator = new ZipValidator();
        }
        return validator.isValid(name, view);
    }
}
