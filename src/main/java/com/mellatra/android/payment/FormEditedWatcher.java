/*
 * Sends one analytics event per watcher the first time a text field holds more than two
 * characters. attachTo stores the watcher as a view tag and reuses it on later calls, so
 * re-attaching keeps the one-shot state instead of arming a new send.
 */
package com.mellatra.android.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.priviza.android.analytics.EventSender;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A text change listener that sends a single "edit_card_fields" analytics event
 * once more than two characters have been entered.
 */
public class FormEditedWatcher implements TextWatcher {

    public final AtomicReference<EventSender> eventSenderRef;

    public FormEditedWatcher(TextView textView) {
        // The sender sits in an AtomicReference so it can be taken out exactly once.
        eventSenderRef = new AtomicReference<>(new EventSender(textView.getContext()));
    }

    public static void attachTo(TextView owner) {
        Object watcher = owner.getTag(R.id.form_edited_watcher);
        if (watcher instanceof TextWatcher) {
            owner.removeTextChangedListener((TextWatcher)watcher);
        }
        FormEditedWatcher formEditedWatcher;
        if (watcher instanceof FormEditedWatcher) {
            formEditedWatcher = (FormEditedWatcher)watcher;
        } else {
            formEditedWatcher = new FormEditedWatcher(owner);
        }
        owner.setTag(R.id.form_edited_watcher, formEditedWatcher);
        owner.addTextChangedListener(formEditedWatcher);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 2) {
            // getAndSet(null) takes the sender and empties the slot in one step: typing a third
            // character sends the event, and a fourth character finds null and sends nothing.
            EventSender eventSender = eventSenderRef.getAndSet(null);
            if (eventSender != null) {
                eventSender.clearQuery()
                        .appendQueryParameter("event-id", "edit_card_fields")
                        .execute();
            }
        }
    }
}
