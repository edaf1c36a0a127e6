/*
 * Reports how many header rows come before an adapter's expandable items.
 */
package com.mellatra.android.collapsible;

public interface HeadedAdapter {
    public int getHeaderItemCount();
}
