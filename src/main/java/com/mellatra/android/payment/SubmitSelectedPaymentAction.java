/*
 * Submits the payment form from an event. It does so only after onFormActionAvailable has supplied
 * a submitter and all of its bound fields pass validation; otherwise the event does nothing.
 */
package com.mellatra.android.payment;

import com.priviza.android.action.Event;
import com.priviza.android.action.SimpleActionWithAnalytics;
import com.priviza.android.form.FormActionAware;
import com.priviza.android.form.FormSubmitter;

public class SubmitSelectedPaymentAction extends SimpleActionWithAnalytics implements FormActionAware {
    public FormSubmitter submitter;

    @Override
    public void doAction(Event e) {
        if (this.submitter != null && this.submitter.isBoundFieldsValid()) {
            this.submitter.submit(e.getView());
        }
    }

    @Override
    public void onFormActionAvailable(FormSubmitter submitter) {
        this.submitter = submitter;
    }
}
