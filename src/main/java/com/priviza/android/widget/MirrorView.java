/*
 * AliasView subclass that only passes its context to the parent constructor.
 */
package com.priviza.android.widget;

import android.content.Context;

public class MirrorView extends AliasView {

    public MirrorView(Context context) {
        super(context);
    }
}
