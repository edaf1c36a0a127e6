package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * AppBarLayout that will not "occlude" the underlying content
 * when it expands. Meaning it won't scroll ALL the way up,
 * but instead will keep half of the toolbar height in the viewing
 * window when the view is as much collapsed as it possibly can be.
 */
public class NonOccludingAppBarLayout extends AppBarLayout implements CoordinatorLayout.AttachedBehavior {
    public final int toolbarHeight;

    public NonOccludingAppBarLayout(Context context) {
        this(context, null);
    }

    public NonOccludingAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedValue t = new TypedValue();
        this.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, t, true);
        // The theme's actionBarSize must be a dimension resource, since only its resourceId is
        // read. For example, 56dp at density 2 gives 112 px, so 56 px stays visible.
        this.toolbarHeight = getResources().getDimensionPixelSize(t.resourceId);
    }

    @Override
    public int getUpNestedPreScrollRange() {
        // Half the toolbar height is kept on screen. The result is clamped at zero so a short bar
        // never yields a negative range.
        return Math.max(0, super.getUpNestedPreScrollRange() - toolbarHeight / 2);
    }

    @Override
    public int getDownNestedScrollRange() {
        return Math.max(0, super.getDownNestedScrollRange() - toolbarHeight / 2);
    }

    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        // A new Behavior instance is returned on every call.
        return new Behavior();
    }
}
