/*
 * Outcomes a cross-sell can reach; INACTIVE is the state machine's starting value.
 */
package com.mellatra.android.basket.xsell;

public enum XSellResolution {
    INACTIVE, DECLINED, APPROVED, NO_ITEMS, PENDING
}
