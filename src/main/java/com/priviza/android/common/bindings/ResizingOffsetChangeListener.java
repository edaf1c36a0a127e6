/*
 * Keeps an OverlaidTextView lined up with the collapsed title that a CollapsingToolbarLayout
 * draws, so the overlay appears to move with the toolbar text as the app bar scrolls. On each
 * offset change it finds the collapsing toolbar and reads the title helper's private fields by
 * reflection to get text bounds and scale. It then copies the text size, scale and position onto
 * the overlay. The last applied bounds and scale are cached so unchanged values are not set again.
 * The overlay is held weakly, and the listener removes itself once the overlay is gone or the
 * toolbar has no window token.
 */
package com.priviza.android.common.bindings;

import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.priviza.android.util.StringUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.CollapsingTextHelper;
import com.mellatra.android.R;
import com.mellatra.android.widget.OverlaidTextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Used to match a {@link com.mellatra.android.widget.OverlaidTextView} with another
 * view's text bounds so that a text field can be 'animated' within a toolbar.
 */

public class ResizingOffsetChangeListener implements AppBarLayout.OnOffsetChangedListener {


    /**
     * Starts as an empty rectangle, so the first non-empty bounds always differ from it and get
     * applied.
     */
    public RectF lastTextBounds = new RectF();
    /**
     * Held weakly so that registering this listener on the app bar does not keep the overlay view
     * alive.
     */
    public final WeakReference<OverlaidTextView> titleOverlayRef;
    /**
     * Defaults to 0, so the first scale read is applied unless it is exactly 0.
     */
    public float lastScale;

    public ResizingOffsetChangeListener(OverlaidTextView rectangleView) {
        titleOverlayRef = new WeakReference<>(rectangleView);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances of this class, or of a subclass, compare equal whatever their overlay
        // or cached state, so lookups by equality treat them as interchangeable.
        return o != null && ResizingOffsetChangeListener.class.isAssignableFrom(o.getClass());
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        OverlaidTextView titleOverlay = titleOverlayRef.get();
        // Looks up the collapsing toolbar by id inside the app bar that reported the offset.
        View pretendNull = appBarLayout.findViewById(R.id.collapsing_toolbar);

        if (pretendNull == null || pretendNull.getWindowToken() == null || titleOverlay == null) {
            // Removal happens only when the toolbar was found; if the id is missing, the method
            // returns and the listener stays registered.
            if (pretendNull != null) {
                // The toolbar is detached or the overlay is gone, so stop listening
                appBarLayout.removeOnOffsetChangedListener(this);
            }
            return;
        }

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) pretendNull;
        if (!StringUtil.isUsable(toolbarLayout.getTitle())) {
            return;
        }

        // Get text info
        RectF textBounds = tryFetchCollapsedTextBounds(toolbarLayout);

        // A reflection failure yields empty bounds, which the isEmpty test below rejects, so the
        // position is left as is while size and scale still update.
        if (textBounds == null) {
            textBounds = new RectF();
        }

        float textSize = toolbarLayout.getCollapsedTitleTextSize();
        // The size is applied in pixels, so it is set as read and not converted again from sp.
        if (textSize != titleOverlay.getTextSize()) {
            titleOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        float transformScale = tryFetchTextScale(toolbarLayout);
        // NaN never equals lastScale, so the NaN test alone keeps a failed reflection read from
        // reaching the overlay.
        if (transformScale != lastScale && !Float.isNaN(transformScale)) {
            titleOverlay.setViewScale(transformScale);
            lastScale = transformScale;
        }

        if (!lastTextBounds.equals(textBounds) && !textBounds.isEmpty()) {     // Update only if different
            // Padding is subtracted so the overlay's text, not its outer edge, lands on the
            // bounds; for example top 40 with padding 8 puts the view at y 32.
            titleOverlay.setY(textBounds.top - titleOverlay.getPaddingTop());
            titleOverlay.setX(textBounds.left - titleOverlay.getPaddingLeft());
            lastTextBounds.set(textBounds);
        }
    }

    private RectF tryFetchCollapsedTextBounds(CollapsingToolbarLayout toolbarLayout) {
        RectF textBounds = null;
        try {
            CollapsingTextHelper helper = getTextHelper(toolbarLayout);
            // Horizontal extent comes from currentBounds; the vertical extent is rebuilt around
            // the baseline currentDrawY below.
            RectF currentBounds = (RectF) getValue(helper, CollapsingTextHelper.class.getDeclaredField("currentBounds"));
            float currentDrawY = (Float) getValue(helper, CollapsingTextHelper.class.getDeclaredField("currentDrawY"));
            float scale = (Float) getValue(helper, CollapsingTextHelper.class.getDeclaredField("scale"));

            Paint paint = (Paint) getValue(helper, CollapsingTextHelper.class.getDeclaredField("textPaint"));
            float ascent = paint.ascent() * scale;
            float descent = paint.descent() * scale;
            // Ascent is negative, so with ascent -20, descent 5, scale 0.5 and draw y 100 the
            // rectangle spans from top 90 to bottom 102.5.
            textBounds = new RectF(currentBounds.left, ascent + currentDrawY, currentBounds.right, currentDrawY + descent);
        } catch (Throwable t) {
            // Reflection failed; the caller falls back to empty bounds
        }
        // Null if any field lookup, cast or unboxing threw.
        return textBounds;
    }

    private float tryFetchTextScale(CollapsingToolbarLayout toolbarLayout) {
        float scale = Float.NaN;
        try {
            CollapsingTextHelper helper = getTextHelper(toolbarLayout);
            scale = (Float) getValue(helper, CollapsingTextHelper.class.getDeclaredField("scale"));
        } catch (Throwable t) {
            // Reflection failed; NaN is ignored by the caller
        }
        return scale;
    }

    /**
     * The layout's helper that draws its title.
     */
    private static CollapsingTextHelper getTextHelper(CollapsingToolbarLayout toolbarLayout) throws ReflectiveOperationException {
        // Reads the layout's private helper object; a missing field raises NoSuchFieldException,
        // which the callers catch.
        return (CollapsingTextHelper) getValue(toolbarLayout, CollapsingToolbarLayout.class.getDeclaredField("collapsingTitleHelper"));
    }

    /**
     * Reads a field, private or not, of the given object.
     */
    private static Object getValue(Object target, Field field) throws IllegalAccessException {
        // Without setAccessible, field.get on a private field throws IllegalAccessException.
        field.setAccessible(true);
        return field.get(target);
    }
}
