/*
 * Gives a view an accessibility delegate that labels its click action with the edit string
 * resource. The same delegate is installed whether the class is used as a Decorator or as a
 * Binder.
 */
package com.mellatra.android.basket;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.priviza.android.bind.Binder;
import com.priviza.android.bind.Decorator;
import com.priviza.android.form.FieldInput;
import com.priviza.android.model.ViewInfo;
import com.mellatra.android.R;

public class LineItemAccessibilityDecorator implements Decorator<View>, Binder<View> {
    @Override
    public void decorate(View forIntendedOutput, Bundle with, FieldInput fieldInput, Cursor... onData ) {
        forIntendedOutput.setAccessibilityDelegate( new LineItemAccessibilityDelegate() );
    }

    @Override
    public boolean onBind(View target, ViewInfo info, Cursor data) {
        // The bundle, the field input and the cursors are not used by decorate, so onBind passes
        // nulls and no cursors.
        decorate( target, null, null );
        return false;
    }

    public static class LineItemAccessibilityDelegate extends View.AccessibilityDelegate {
        @Override
        public void onInitializeAccessibilityNodeInfo( View orb, AccessibilityNodeInfo infoStore ) {
            // The parent's node info is filled first. Adding ACTION_CLICK with a label then gives
            // the standard click action a custom description, so services such as TalkBack
            // announce it as edit.
            super.onInitializeAccessibilityNodeInfo( orb, infoStore );
            final Context context = orb.getContext();
            CharSequence label = context.getText( R.string.edit );
            AccessibilityNodeInfo.AccessibilityAction a = new AccessibilityNodeInfo.AccessibilityAction( AccessibilityNodeInfo.ACTION_CLICK, label );
            infoStore.addAction( a );
        }
    }
}
