package com.priviza.android.form;

import android.widget.CompoundButton;

/**
 * Have an on/off switch?  This handler allows you to insert into the field input
 * and alert the data change listener to listen to changes even when manipulation
 * of the said switch is prohibited.
 */
public class ByPassOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * While true, a checked change is ignored entirely: nothing is inserted and no listener is
     * notified.
     */
    public boolean bypass;
    public final FieldAssignmentContract contract;

    public ByPassOnCheckedChangeListener(FieldAssignmentContract contract) {
        super();
        this.contract = contract;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!bypass) {
            FieldInput input = contract.getInput();
            if (input != null) {
                recordChange(input, buttonView, isChecked);
            }
            // Runs even when the contract has no input.
            contract.notifyDataChangeListener();
        } // else whatever was selected here is ignored
    }

    public void recordChange(FieldInput input, CompoundButton buttonView, boolean isChecked) {
        // Stores "true" or "false" under the contract's id. Override this to record a different
        // value.
        input.insert(contract.getId(), String.valueOf(isChecked));
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }
}
