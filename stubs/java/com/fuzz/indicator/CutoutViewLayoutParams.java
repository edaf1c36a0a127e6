// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fuzz.indicator.cell.CutoutCell;

/** Layout params of one indicator cell: its length, its drawables and the cell itself. */
public class CutoutViewLayoutParams extends LinearLayout.LayoutParams {

    /** Length of the cell along the indicator in pixels; 0 or less leaves width/height alone. */
    public int cellLength;
    /** Background resource of the cell; 0 for none. */
    public int cellBackgroundId;
    /** Drawable resource that an image cell slides through itself; 0 for none. */
    public int indicatorDrawableId;

    private CutoutCell cutoutCell;

    /**
     * Params read from {@code attrs} (layout_width, layout_weight, ...) with the cell fields of
     * {@code base}. With null attrs, the sizes come from {@code base} too (wrap_content without it).
     */
    public CutoutViewLayoutParams(Context c, AttributeSet attrs, CutoutViewLayoutParams base) {
        super(sourceFor(c, attrs, base));
        init(c, attrs, base);
    }

    public CutoutViewLayoutParams(int width, int height) {
        super(width, height);
    }

    /** A copy; from another CutoutViewLayoutParams it takes the cell fields and the cell as well. */
    public CutoutViewLayoutParams(LinearLayout.LayoutParams source) {
        super(source);
        if (source instanceof CutoutViewLayoutParams) {
            CutoutViewLayoutParams other = (CutoutViewLayoutParams) source;
            copyCellFieldsFrom(other);
            cutoutCell = other.cutoutCell;
        }
    }

    public CutoutViewLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public CutoutViewLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    private static LinearLayout.LayoutParams sourceFor(Context c, AttributeSet attrs, CutoutViewLayoutParams base) {
        if (attrs != null) {
            return new LinearLayout.LayoutParams(c, attrs);
        }
        if (base != null) {
            return base;
        }
        return new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
    }

    /** Takes the cell fields of {@code base}, when given. Subclasses read their own attributes here. */
    public void init(Context c, AttributeSet attrs, CutoutViewLayoutParams base) {
        if (base != null) {
            copyCellFieldsFrom(base);
        }
    }

    /** Takes the sizes, margins, weight, gravity and cell fields of {@code other}, but not its cell. */
    public void setFrom(CutoutViewLayoutParams other) {
        width = other.width;
        height = other.height;
        weight = other.weight;
        gravity = other.gravity;
        setMargins(other.leftMargin, other.topMargin, other.rightMargin, other.bottomMargin);
        if (other.isMarginRelative()) {
            setMarginStart(other.getMarginStart());
            setMarginEnd(other.getMarginEnd());
        }
        copyCellFieldsFrom(other);
    }

    private void copyCellFieldsFrom(CutoutViewLayoutParams other) {
        cellLength = other.cellLength;
        cellBackgroundId = other.cellBackgroundId;
        indicatorDrawableId = other.indicatorDrawableId;
    }

    /**
     * CutoutViewLayoutParams for any params: a copy of {@code p} when it already is one, else the
     * sizes and margins of {@code p} with the cell fields of {@code defaults}.
     */
    public static CutoutViewLayoutParams createFrom(ViewGroup.LayoutParams p, CutoutViewLayoutParams defaults) {
        if (p instanceof LinearLayout.LayoutParams) {
            CutoutViewLayoutParams result = new CutoutViewLayoutParams((LinearLayout.LayoutParams) p);
            if (!(p instanceof CutoutViewLayoutParams) && defaults != null) {
                result.copyCellFieldsFrom(defaults);
            }
            return result;
        }
        CutoutViewLayoutParams result = p instanceof ViewGroup.MarginLayoutParams
                ? new CutoutViewLayoutParams((ViewGroup.MarginLayoutParams) p)
                : new CutoutViewLayoutParams(p);
        if (defaults != null) {
            result.copyCellFieldsFrom(defaults);
        }
        return result;
    }

    /** The cell this view belongs to, or null before the indicator has added it. */
    public CutoutCell getCutoutCell() {
        return cutoutCell;
    }

    public void setCutoutCell(CutoutCell cutoutCell) {
        this.cutoutCell = cutoutCell;
    }
}
