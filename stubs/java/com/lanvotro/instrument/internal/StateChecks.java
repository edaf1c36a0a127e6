// Stand-in for a piece of the session-analytics SDK's internals (outside code, not served by any registry):
// view-type checks used by the style readers.
package com.lanvotro.instrument.internal;

import android.view.View;

import com.google.android.material.button.MaterialButton;

final class StateChecks {
    private StateChecks() {
    }

    static boolean isButtonView(View view) {
        return view instanceof MaterialButton;
    }
}
