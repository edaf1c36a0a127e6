/*
 * Mutable integer x/y pair; toString uses Locale.US, giving for example x:10, y:20.
 */
package com.priviza.android.widget;

import java.util.Locale;

public class Position {
    public int x;
    public int y;

    @Override
    public String toString() {
        return String.format(Locale.US, "x:%d, y:%d", x, y);
    }
}
