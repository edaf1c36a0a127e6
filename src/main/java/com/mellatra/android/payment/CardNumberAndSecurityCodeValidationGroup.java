/*
 * Validates a form group by counting its inputs only. Fewer than three inputs throw a
 * ValidationError, and three or more pass whatever their values; viewsToFocus is not used.
 */
package com.mellatra.android.payment;

import android.util.SparseArray;
import android.view.View;

import com.priviza.android.form.FieldInput;
import com.priviza.android.form.validation.ValidationError;
import com.priviza.android.form.validation.ValidationGroup;

import java.util.Map;

public class CardNumberAndSecurityCodeValidationGroup extends ValidationGroup {

    @Override
    public boolean isGroupValid(SparseArray<View> viewsToFocus, Map<String, FieldInput> inputs) throws ValidationError {
        // Only requires that at least three inputs are present
        if (inputs.size() < 3) {
            throw new ValidationError("That's too small.");
        }
        return true;
    }
}
