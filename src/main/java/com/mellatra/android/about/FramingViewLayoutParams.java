/*
 * Layout params for cutout indicator cells that carry one extra string, endpoint, next to the
 * inherited cutout settings. The value can come from the FramingViewIndicator XML attributes in
 * init, be copied across by setFrom, or be assigned directly by code that builds cells.
 */
package com.mellatra.android.about;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fuzz.indicator.CutoutViewLayoutParams;

/**
 * Extended LayoutParams which include a framing endpoint.
 */
public class FramingViewLayoutParams extends CutoutViewLayoutParams {
    /**
     * None of the copy-based or size-based constructors here assigns it.
     */
    public String endpoint;

    public FramingViewLayoutParams(Context c,
                                   AttributeSet attrs,
                                   CutoutViewLayoutParams base) {
        super(c, attrs, base);
    }

    @Override
    public void init(final Context c,
                     final AttributeSet attrs,
                     final CutoutViewLayoutParams base) {
        super.init(c, attrs, base);

        // Without attributes, for example when the params are built in code, endpoint keeps its
        // current value.
        if (attrs != null) {
            TypedArray a = c.obtainStyledAttributes(attrs,
                    com.mellatra.android.R.styleable.FramingViewIndicator);
            endpoint = a.getString(0);
            a.recycle();
        }
    }

    @Override
    public void setFrom(CutoutViewLayoutParams other) {
        super.setFrom(other);

        // Plain cutout params have no endpoint, so in that case this object keeps its own.
        if (other instanceof FramingViewLayoutParams) {
            this.endpoint = ((FramingViewLayoutParams) other).endpoint;
        }
    }

    public FramingViewLayoutParams(LinearLayout.LayoutParams source) {
        super(source);
    }

    public FramingViewLayoutParams(int width, int height) {
        super(width, height);
    }

    public FramingViewLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public FramingViewLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

}
