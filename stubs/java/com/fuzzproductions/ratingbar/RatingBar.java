// Stand-in for the fuzzproductions rating bar library (com.fuzzproductions.ratingbar), which no
// package registry serves: a row of stars the user rates by tapping or dragging.
package com.fuzzproductions.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a row of five stars sized from the screen density, filling each star from the left by its
 * share of the rating, so 3.5 fills three stars and half of the fourth, with a grey outline drawn
 * on top. A touch maps its x position to a whole-star rating from 1 to 5 and redraws it while the
 * finger moves; the listener hears it only when the finger lifts, and a cancel restores the rating
 * held at touch down. setRating clamps to 0..5 and calls the listener, with fromUser false, only
 * when the value changes.
 */
public class RatingBar extends View {

    /** Told of each new rating. */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser);
    }

    public static final int DEFAULT_NUM_STARS = 5;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float starSize;
    private final float starSpacing;
    private final int numStars = DEFAULT_NUM_STARS;
    private float rating;
    private float ratingAtTouchDown;
    private OnRatingBarChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 36 * density;
        starSpacing = 4 * density;

        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, Color.rgb(0xFF, 0xB3, 0x00));
        a.recycle();
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(accent);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(2 * density);
        emptyPaint.setColor(Color.GRAY);
        setClickable(true);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /** Sets the rating from code; the listener hears it with fromUser false. */
    public void setRating(float rating) {
        updateRating(rating, false);
    }

    private void updateRating(float newRating, boolean fromUser) {
        float clamped = Math.max(0f, Math.min(numStars, newRating));
        if (clamped != rating) {
            rating = clamped;
            invalidate();
            if (listener != null) {
                listener.onRatingChanged(this, rating, fromUser);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) Math.ceil(numStars * starSize + (numStars - 1) * starSpacing)
                + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(starSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < numStars; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top, starSize);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, filledPaint);
                canvas.restore();
            }
            canvas.drawPath(starPath, emptyPaint);
        }
    }

    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float centerX = left + size / 2f;
        float centerY = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float radius = point % 2 == 0 ? outer : inner;
            float x = centerX + (float) (radius * Math.cos(angle));
            float y = centerY + (float) (radius * Math.sin(angle));
            if (point == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    /** The whole-star rating under an x position: any touch on a star's cell counts that star. */
    private float ratingAt(float x) {
        float offset = x - getPaddingLeft();
        int stars = (int) Math.ceil(offset / (starSize + starSpacing));
        return Math.max(1, Math.min(numStars, stars));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ratingAtTouchDown = rating;
                rating = ratingAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                rating = ratingAt(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float chosen = ratingAt(event.getX());
                // The listener hears the rating once, when the finger lifts.
                rating = ratingAtTouchDown;
                updateRating(chosen, true);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                rating = ratingAtTouchDown;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
