/*
 * Serves as a layout inflater factory that replaces any tag whose name contains ImageView with a
 * CircularImageView when its attributes set isCircular to true. Both onCreateView variants ignore
 * the parent and run the same check. A null result leaves the tag to the inflater's normal
 * handling.
 */
package com.priviza.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;

public class CircularImageViewFactory implements LayoutInflater.Factory2 {
    
    /**
     * Constructor signature of Context and AttributeSet, passed along when the replacement view is
     * created.
     */
    public final Class[] constructorClasses = new Class[]{Context.class, AttributeSet.class};

    public final View checkForCircularImageView(String name, Context context, AttributeSet attrs) {
        // Matches by substring, so both qualified and short names that contain ImageView are
        // checked.
        if (name.contains("ImageView")) {
            boolean isCircular = false;
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Circuitry, 0, 0);
            try {
                isCircular = ta.getBoolean(R.styleable.Circuitry_isCircular, false);
            } finally {
                // The TypedArray is recycled even if reading the flag throws.
                ta.recycle();
            }

            if (isCircular) {
                return (View) ViewGroupUtilsApi14.newInstance("com.priviza.android.widget.CircularImageView", constructorClasses, context, attrs);
            }
        }
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return checkForCircularImageView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return checkForCircularImageView(name, context, attrs);
    }
}
