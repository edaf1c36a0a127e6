package com.priviza.android.widget;

import android.graphics.Rect;

/**
 * A view that folds down to a smaller form and opens back up; a parent group lays its children
 * out from their bounds in either state.
 */
public interface Collapsible {
    void collapse();

    void expand();

    Rect getCollapsedBounds();

    Rect getExpandedBounds();
}
