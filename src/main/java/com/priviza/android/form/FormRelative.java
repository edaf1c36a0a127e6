/*
 * Base RelativeLayout for form pieces. Each constructor runs init, which reads a layout resource
 * and two inner-view id overrides from the styled attributes into an IdOverride. It holds a data
 * adapter, which is a Mirror by default, and a change listener that falls back to SIMPLE. It
 * accepts only its own LayoutParams type and converts foreign params on the way in. In the layout
 * editor, selfInflate fills in random sample values.
 */
package com.priviza.android.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.UUID;

import com.priviza.android.R;

public abstract class FormRelative<T> extends RelativeLayout implements PieceOfFormViewGroup, HasIdOverride {
    public DataAdapter<T> adapter = new DataAdapter.Mirror<>();
    public OnFormDataChangedListener dataChangeListener = OnFormDataChangedListener.SIMPLE;
    public FieldInput input;
    public int layoutResId;
    /**
     * This empty default is replaced in init, which every constructor calls.
     */
    public IdOverride idOverride = new IdOverride(new SparseIntArray());

    public FormRelative(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public FormRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public FormRelative(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public FormRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void applyOverride();

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public DataAdapter getDataAdapter() {
        return adapter;
    }

    public IdOverride getOverride() {
        return idOverride;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // attrs is null for the single-argument constructor, so every lookup then falls back to
        // its default of 0.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FormRelative, defStyleAttr, defStyleRes);

        try {
            layoutResId = a.getResourceId(R.styleable.FormRelative_layout, 0);
            SparseIntArray overrides = new SparseIntArray();
            // Keys are styleable indices and values are resource ids, with 0 when an attribute is
            // unset.
            overrides.put(R.styleable.FormRelative_inner_label_id_override, a.getResourceId(R.styleable.FormRelative_inner_label_id_override, 0));
            overrides.put(R.styleable.FormRelative_inner_text_id_override, a.getResourceId(R.styleable.FormRelative_inner_text_id_override, 0));
            idOverride = new IdOverride(overrides);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            a.recycle();
        }
    }

    public void selfInflate(Context context, AttributeSet attrs) {
        // Sample values are filled in only in edit mode and only for views that also implement
        // DistinctTransportValue.
        if (isInEditMode() && this instanceof DistinctTransportValue) {
            // Fill in sample values so the view looks real in the layout editor.
            Random random = new Random();
            String recipe = UUID.randomUUID().toString();
            // nextInt(20) gives 0 to 19, so the field is the first 0 to 19 characters of the UUID
            // string. A 0 gives an empty string.
            String field = recipe.substring(0, random.nextInt(20));

            // About 83% of the time one of the values is filled in:
            // 80% of those fill in the display value, the rest the transport value.
            int i = random.nextInt(30);

            // i is 0 to 19 for a display value (20 of 30), 20 to 24 for a transport value (5 of
            // 30), and 25 to 29 leaves the view unchanged.
            if (i < 20) {
                ((DistinctTransportValue) this).setValue(null, "Display: " + field);
            } else if (i < 25) {
                ((DistinctTransportValue) this).setValue("Transport: " + field, null);
            }
        }
    }

    public void setOnDataChangedListener(OnFormDataChangedListener listener) {
        // Passing null restores SIMPLE, so dataChangeListener never becomes null through this
        // setter.
        if (listener != null)
            dataChangeListener = listener;
        else dataChangeListener = OnFormDataChangedListener.SIMPLE;
    }

    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The most specific type is checked first, because LayoutParams extends
        // RelativeLayout.LayoutParams, which extends MarginLayoutParams. This way relative rules
        // and margins are copied whenever the source has them.
        if (p instanceof LayoutParams)
            return new LayoutParams((LayoutParams) p);
        else if (p instanceof RelativeLayout.LayoutParams)
            return new LayoutParams((RelativeLayout.LayoutParams) p);
        else if (p instanceof ViewGroup.MarginLayoutParams)
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        else return new LayoutParams(p);
    }

    /**
     * A dedicated subtype, so checkLayoutParams can reject params of other types and force their
     * conversion through generateLayoutParams.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(RelativeLayout.LayoutParams source) {
            super(source);
        }
    }
}
