/*
 * Configures a ViewFormValidation from a comma-separated validator name by passing its first two
 * parts to compile, then calls showErrorsOnTextInputLayout; a null name or one with fewer than two
 * parts configures nothing.
 */
package com.priviza.android.form.validation;

import com.mellatra.android.account.ViewFormValidation;

public class Generic extends ViewFormValidation {
    @Override
    public void onInitializeValidator(String validatorName) {
        if(validatorName != null) {
            String[] values = validatorName.split(",");
            if(values.length > 1) {
                if(values[0] != null && values[1] != null) {
                    compile(values[0], values[1]);

                    showErrorsOnTextInputLayout();
                }
            }
        }
    }
}
