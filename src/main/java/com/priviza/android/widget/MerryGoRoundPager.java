/*
 * FrameLayout subclass built only from code, adding no behavior of its own.
 */
package com.priviza.android.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MerryGoRoundPager extends FrameLayout {
    public MerryGoRoundPager(Context context) {
        super(context);
    }
}
