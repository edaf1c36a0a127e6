package com.mellatra.android.payment;

import com.priviza.android.form.FieldInput;

/**
 * Field input for the account ID that remembers the previously selected
 * position and ignores value listeners.
 */
public class AccountIdFieldInput extends FieldInput {

    /**
     * -1 means no position is remembered; clearing the selected account resets it to -1.
     */
    public int previouslySelectedPosition = -1;

    public int getPreviouslySelectedPosition() {
        return this.previouslySelectedPosition;
    }

    public void setPreviouslySelectedPosition(int previouslySelectedPosition) {
        this.previouslySelectedPosition = previouslySelectedPosition;
    }

    @Override
    public void setValueListener(ValueChangeListener valueListener) {
        // Intentionally ignores value listeners.
    }
}
