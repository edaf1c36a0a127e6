package com.priviza.android.action;

import com.priviza.android.model.Page;

/**
 * Receives the page (spec) it belongs to.
 */
public interface PageAware {
    void onPageAvailable(Page page);
}
