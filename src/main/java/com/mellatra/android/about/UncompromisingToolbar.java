/*
 * Toolbar that relabels certain children for the length of each measure pass. Children whose class
 * is exactly View have the private mViewType field of their layout params changed from the custom
 * view type to the system view type, then restored afterward. The two cache lists run in parallel,
 * holding each changed params object and its old type at the same index.
 */
package com.mellatra.android.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Alternate toolbar which, while measuring, temporarily marks the layout params
 * of plain View children as non-custom views.
 */
public class UncompromisingToolbar extends Toolbar {
    /**
     * Looked up lazily when first needed and then reused; it is non-null whenever the caches hold
     * entries.
     */
    public Field mViewTypeField;
    public List<LayoutParams> typeCacheL = new ArrayList<>();
    public List<Integer> typeCacheI = new ArrayList<>();

    public UncompromisingToolbar(Context context) {
        super(context);
    }

    public UncompromisingToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UncompromisingToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        typeCacheL.clear();
        typeCacheI.clear();

        // Adjust the mViewType on all our LayoutParams if we can.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (null != v) {
                // Exact class match, so subclasses such as TextView are left alone.
                if (v.getClass().equals(View.class)) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    if (params instanceof LayoutParams) {
                        try {
                            if (mViewTypeField == null) {
                                mViewTypeField = LayoutParams.class.getDeclaredField("mViewType");
                                mViewTypeField.setAccessible(true);
                            }
                            int type = mViewTypeField.getInt(params);
                            // 0 is the custom view type, 1 the system view type.
                            if (type == 0) {
                                mViewTypeField.setInt(params, 1);
                                typeCacheL.add((LayoutParams) params);
                                typeCacheI.add(type);
                            }
                        } catch (Exception e) {
                            // oh well.
                        }
                    }
                }
            }
        }

        // The superclass measures while the relabeled types are in effect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Restore the mViewType values.
        while (!typeCacheL.isEmpty()) {
            // Entries are removed from the front of both lists together, keeping each params
            // object paired with its saved type.
            LayoutParams param = typeCacheL.remove(0);
            int type = typeCacheI.remove(0);
            try {
                mViewTypeField.setInt(param, type);
            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
