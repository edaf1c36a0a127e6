/*
 * Contract for objects that hold a ViewInfo and can repeat their bind when asked.
 */
package com.mellatra.android.view;

import com.priviza.android.model.ViewInfo;

public interface ViewInfoHoarder {
    ViewInfo getViewInfo();

    void replayBind();
}
