/*
 * Marks the decorated view as an accessibility heading through ViewCompat and ignores the
 * arguments, input and cursors it receives.
 */
package com.mellatra.android.view;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.priviza.android.bind.Decorator;
import com.priviza.android.form.FieldInput;

public final class AccessibilityHeadingDecorator implements Decorator<View> {

    @Override
    public void decorate(final View view, final Bundle arguments, final FieldInput input, final Cursor... cursors) {
        ViewCompat.setAccessibilityHeading(view, true);
    }
}
