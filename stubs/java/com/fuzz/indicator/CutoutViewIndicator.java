// Stand-in for the CutoutViewIndicator page-indicator library (com.fuzz.indicator), which no
// package registry serves.
package com.fuzz.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fuzz.indicator.cell.CutoutCell;
import com.fuzz.indicator.proxy.IndicatorOffsetEvent;
import com.fuzz.indicator.proxy.ProxyReference;
import com.fuzz.indicator.proxy.StateProxy;

/**
 * A page indicator: a row (or column) of cells, one per position of its {@link StateProxy}. As the
 * position (the carat) moves, every cell hears how far the carat is from it and moves its content
 * accordingly, so the indicator drawable appears to slide from cell to cell.
 * <p>
 * XML attributes (res/values/attrs_stubs.xml): {@code cvi_generator} (class name of a
 * {@link CutoutCellGenerator} with a no-argument constructor), {@code cvi_indicatorDrawable},
 * {@code cvi_cellBackground} and {@code cvi_cellLength}; android:orientation as for LinearLayout.
 */
public class CutoutViewIndicator extends LinearLayout implements ProxyReference {

    /** The params every new cell starts from. */
    public CutoutViewLayoutParams defaultChildParams;

    /** Rebuilds the cells when the count changes and moves the carat to the current position. */
    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshFromProxy();
        }

        @Override
        public void onInvalidated() {
            refreshFromProxy();
        }
    };

    private final Runnable reapplyCarat = () -> showCaratAt(getCaratPosition());

    private CutoutCellGenerator generator = new ImageCellGenerator();
    private StateProxy stateProxy;
    private int offsetHints;
    private float caratPosition;

    public CutoutViewIndicator(Context context) {
        super(context);
        setUp(context, null, 0, 0);
    }

    public CutoutViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context, attrs, 0, 0);
    }

    public CutoutViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context, attrs, defStyleAttr, 0);
    }

    public CutoutViewIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUp(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setUp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        defaultChildParams = getOrientation() == HORIZONTAL
                ? new CutoutViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new CutoutViewLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.mellatra.android.R.styleable.CutoutViewIndicator, defStyleAttr, defStyleRes);
        try {
            defaultChildParams.indicatorDrawableId =
                    a.getResourceId(com.mellatra.android.R.styleable.CutoutViewIndicator_cvi_indicatorDrawable, 0);
            defaultChildParams.cellBackgroundId =
                    a.getResourceId(com.mellatra.android.R.styleable.CutoutViewIndicator_cvi_cellBackground, 0);
            defaultChildParams.cellLength =
                    a.getDimensionPixelSize(com.mellatra.android.R.styleable.CutoutViewIndicator_cvi_cellLength, 0);
            String generatorName = a.getString(com.mellatra.android.R.styleable.CutoutViewIndicator_cvi_generator);
            if (generatorName != null) {
                generator = instantiateGenerator(context, generatorName);
            }
        } finally {
            a.recycle();
        }
    }

    private static CutoutCellGenerator instantiateGenerator(Context context, String className) {
        try {
            Class<?> type = Class.forName(className, true, context.getClassLoader());
            return (CutoutCellGenerator) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("cvi_generator " + className
                    + " is not a CutoutCellGenerator with a no-argument constructor", e);
        }
    }

    public CutoutCellGenerator getGenerator() {
        return generator;
    }

    public void setGenerator(CutoutCellGenerator generator) {
        this.generator = generator != null ? generator : new ImageCellGenerator();
        rebuildChildViews();
    }

    public StateProxy getStateProxy() {
        return stateProxy;
    }

    /**
     * Follows {@code proxy} from now on: the observer leaves the old proxy, joins the new one, and
     * the cells are rebuilt for its count and position. Null stops following.
     */
    public void setStateProxy(StateProxy proxy) {
        if (stateProxy != null) {
            StateProxy old = stateProxy;
            stateProxy = null;
            old.disassociateFrom(dataSetObserver);
        }
        stateProxy = proxy;
        if (proxy != null && proxy.canObserve(dataSetObserver)) {
            proxy.associateWith(dataSetObserver);
        }
        refreshFromProxy();
    }

    /** Follows the pages of {@code viewPager}; null stops following. */
    public void setViewPager(ViewPager viewPager) {
        setStateProxy(viewPager == null ? null : new ViewPagerStateProxy(viewPager, this));
    }

    @Override
    public int getOffsetHints() {
        return offsetHints;
    }

    /** Sets the bit flags every IndicatorOffsetEvent carries to the cells. */
    public void setOffsetHints(int offsetHints) {
        this.offsetHints = offsetHints;
        showCaratAt(caratPosition);
    }

    /** Sets the length of every cell along the indicator, in pixels. */
    public void setCellLength(int cellLength) {
        defaultChildParams.cellLength = cellLength;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
            if (params instanceof CutoutViewLayoutParams) {
                ((CutoutViewLayoutParams) params).cellLength = cellLength;
            }
        }
        requestLayout();
    }

    /** Gives every cell, present and future, the sizes, weight and cell fields of {@code params}. */
    public void setAllChildParamsTo(CutoutViewLayoutParams params) {
        defaultChildParams.setFrom(params);
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams childParams = getChildAt(i).getLayoutParams();
            if (childParams instanceof CutoutViewLayoutParams) {
                ((CutoutViewLayoutParams) childParams).setFrom(params);
            }
        }
        requestLayout();
    }

    public float getCaratPosition() {
        return caratPosition;
    }

    /** Moves the carat: every cell hears its distance from {@code caratPos}. */
    public void showCaratAt(float caratPos) {
        caratPosition = caratPos;
        for (int i = 0; i < getChildCount(); i++) {
            showOffsetIndicator(i, caratPos - i);
        }
    }

    /**
     * Tells the cell at {@code position} that the carat is {@code offset} cells from it (for
     * example -0.75 when the carat is three quarters of a cell before it).
     */
    public void showOffsetIndicator(int position, float offset) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        ViewGroup.LayoutParams params = getChildAt(position).getLayoutParams();
        if (params instanceof CutoutViewLayoutParams) {
            CutoutCell cell = ((CutoutViewLayoutParams) params).getCutoutCell();
            if (cell != null) {
                cell.offsetContentBy(new IndicatorOffsetEvent(position, offset, getOrientation(), offsetHints));
            }
        }
    }

    /** Marks the cell nearest the carat selected and every other cell not. */
    public void ensureOnlyCurrentItemsSelected() {
        int current = Math.round(caratPosition);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == current);
        }
    }

    /** Replaces the cells with new ones from the generator, one per position of the state proxy. */
    public void rebuildChildViews() {
        removeAllViews();
        int count = stateProxy == null ? 0 : stateProxy.getCellCount();
        for (int i = 0; i < count; i++) {
            CutoutCell cell = generator.createCellFor(this, i);
            View child = cell.getItemView();
            addView(child);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof CutoutViewLayoutParams) {
                ((CutoutViewLayoutParams) params).setCutoutCell(cell);
            }
        }
        ensureOnlyCurrentItemsSelected();
        // the cells have no size until they are laid out
        removeCallbacks(reapplyCarat);
        post(reapplyCarat);
    }

    private void refreshFromProxy() {
        StateProxy proxy = stateProxy;
        if (proxy == null) {
            return;
        }
        if (proxy.getCellCount() != getChildCount()) {
            rebuildChildViews();
        }
        IndicatorOffsetEvent event = proxy.resendPositionInfo(this, proxy.getCurrentPosition());
        showCaratAt(event.getCaratPosition());
        ensureOnlyCurrentItemsSelected();
    }

    /** Sizes the cell at {@code position} by its cell length and lets the generator bind it. */
    public void bindChild(int position, View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof CutoutViewLayoutParams)) {
            return;
        }
        CutoutViewLayoutParams lp = (CutoutViewLayoutParams) params;
        if (lp.cellLength > 0) {
            if (getOrientation() == HORIZONTAL) {
                lp.width = lp.cellLength;
            } else {
                lp.height = lp.cellLength;
            }
        }
        generator.onBindChild(child, lp, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            bindChild(i, getChildAt(i));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        showCaratAt(caratPosition);
        ensureOnlyCurrentItemsSelected();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        removeCallbacks(reapplyCarat);
        post(reapplyCarat);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CutoutViewLayoutParams;
    }

    @Override
    public CutoutViewLayoutParams generateDefaultLayoutParams() {
        return new CutoutViewLayoutParams(defaultChildParams);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CutoutViewLayoutParams(getContext(), attrs, defaultChildParams);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return CutoutViewLayoutParams.createFrom(p, defaultChildParams);
    }
}
