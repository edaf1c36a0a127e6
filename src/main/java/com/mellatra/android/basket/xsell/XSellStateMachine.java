/*
 * Holds the latest cross-sell resolution, the id it was recorded for and a product cursor, in one
 * shared instance returned by getInstance. resolve records a resolution and updates the stored id,
 * and shouldShowXSellFor compares a candidate id against that stored id.
 */
package com.mellatra.android.basket.xsell;

import android.database.Cursor;

import com.priviza.android.util.StringUtil;

public class XSellStateMachine {
    public static XSellStateMachine sInstance = new XSellStateMachine();

    public String latestId;
    public XSellResolution latestResolution = XSellResolution.INACTIVE;
    public Cursor xsellProduct;

    public static XSellStateMachine getInstance() {
        return sInstance;
    }

    public String getLatestId() {
        return latestId;
    }

    public Cursor getXSellProduct() {
        return xsellProduct;
    }

    public boolean isLatestResolution(XSellResolution resolution) {
        return latestResolution == resolution;
    }

    /**
     * PENDING clears the stored id, and NO_ITEMS, APPROVED and DECLINED store the given id.
     * INACTIVE leaves the id unchanged but still becomes the latest resolution.
     */
    public Void resolve(XSellResolution resolution, String id) {
        switch (resolution) {
            case NO_ITEMS:
                setLatestId(id);
                break;
            case APPROVED:
                setLatestId(id);
                break;
            case DECLINED:
                setLatestId(id);
                break;
            case PENDING:
                setLatestId(null);
                break;
        }

        latestResolution = resolution;
        return null;
    }

    public void setLatestId(String latestId) {
        this.latestId = latestId;
    }

    public Void setXSellProduct(Cursor xsellProduct) {
        this.xsellProduct = xsellProduct;
        return null;
    }

    /**
     * With a stored id of "42", "42" gives false and "43" gives true. After a PENDING resolution
     * the stored id is null, so any usable id gives true.
     */
    public boolean shouldShowXSellFor(String itemId) {
        return StringUtil.isUsable(itemId) && !itemId.equals(getLatestId());
    }
}
