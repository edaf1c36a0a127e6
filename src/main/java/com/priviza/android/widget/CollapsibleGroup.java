/*
 * Implements a vertical LinearLayout that folds into a short strip and unfolds again, driven by
 * swipes or taps in a 140-pixel square at its bottom-right corner when enableCollapseButton is
 * set. collapse and expand recurse into each child that implements Collapsible, ask it for its
 * collapsed or expanded bounds, and animate it to a new place; other children are hidden or shown.
 * Layout params are recorded in paramsMap as children are added, because collapse replaces them
 * and expand puts them back. A top-level group slides itself up so only its bottom band shows,
 * while a group nested in another Collapsible also shrinks its measured size to its collapsed
 * bounds. The collapsedView id read in init is resolved in onFinishInflate, once children exist,
 * and a Spinner found there is linked to the CollapsibleRadioGroup child.
 */
package com.priviza.android.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.priviza.android.R;

import java.util.HashMap;
import java.util.Map;

public class CollapsibleGroup extends LinearLayout implements Collapsible {
    
    /**
     * Shared by the animations that collapse and expand start, on this group and on its children.
     * collapse turns clipping off so moved children stay drawn outside the bounds, and each
     * animation end turns it back on.
     */
    public Animator.AnimatorListener clipParentListener = new Animator.AnimatorListener() {
        
        @Override
        public void onAnimationStart(Animator animation) {
        }
        
        @Override
        public void onAnimationRepeat(Animator animation) {
        }
        
        @Override
        public void onAnimationEnd(Animator animation) {
            setClipChildren(true);
        }
        
        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };
    
    public GestureDetector detector;
    
    /**
     * Layout params each child was added with, keyed by child, so expand can restore them after
     * collapse swaps in WRAP_CONTENT params.
     */
    public Map<View, ViewGroup.LayoutParams> paramsMap = new HashMap<View, ViewGroup.LayoutParams>();
    
    
    /**
     * Only expandBounds is created here. rect stays null until the first getCollapsedBounds call
     * fills it, and that result is then reused. expandBounds holds the size recorded at the start
     * of the last collapse.
     */
    public Rect rect, expandBounds = new Rect();
    public boolean isCollapsed;
    /**
     * Resource id of the view shown while collapsed; 0 when the attribute is absent, which
     * onFinishInflate treats as none.
     */
    public int collapsedViewId;
    public int spinnerItemLayout;
    
    public View collapsedView;
    
    public CollapsibleGroup(Context context) {
        super(context);
        
        init(context, null);
        
    }
    
    public CollapsibleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context, attrs);
        
    }
    
    public CollapsibleGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init(context, attrs);
        
    }
    
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);

        // Recorded so expand can restore it. If several CollapsibleRadioGroup children are added,
        // the last one is kept for the Spinner link in onFinishInflate.
        paramsMap.put(child, params);
        
        if (child instanceof CollapsibleRadioGroup)
            collapsibleRadioGroup = (CollapsibleRadioGroup) child;

    }
    
    /**
     * Height of the strip left visible after collapse: the tallest collapsed child, or the
     * collapsedView minimum height, plus vertical padding.
     */
    public int offsetHeight;
    
    public void collapse() {
        
        if (isCollapsed)
            return;
        
        // The size is captured before anything moves; a top-level group keeps measuring at this
        // size while collapsed.
        expandBounds.set(0, 0, getWidth(), getHeight());
        
        isCollapsed = true;
        
        int xOffset = getPaddingLeft();
        int yOffset = 0;
        
        boolean nested = getParent() instanceof Collapsible;
        
        // This first pass only finds the strip height, the tallest collapsed child. For example,
        // collapsed heights 40 and 60 give 60.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Collapsible) {
                Rect collapsedBounds = ((Collapsible) child).getCollapsedBounds();
                if (yOffset < collapsedBounds.height())
                    yOffset = collapsedBounds.height();
            }
        }
        
        if (collapsedView != null) {
            collapsedView.setVisibility(VISIBLE);
            // A collapsedView overrides the children's height outright rather than taking the
            // larger of the two.
            yOffset = collapsedView.getMinimumHeight();
        }
        
        // Continuing the example, 60 plus 8 top and 8 bottom padding gives 76.
        yOffset += getPaddingTop() + getPaddingBottom();
        
        // Children animate outside the group's current bounds, so clipping stays off until
        // clipParentListener turns it back on.
        setClipChildren(false);
        
        for (int i = 0; i < getChildCount(); i++) {
            
            View child = getChildAt(i);
            
            if (child instanceof Collapsible) {
                Collapsible collapsibleChild = (Collapsible) child;
                
                collapsibleChild.collapse();
                
                Rect collapsedBounds = collapsibleChild.getCollapsedBounds();
                
                // A zero-area collapsed child becomes INVISIBLE instead of being placed.
                // CollapsibleRadioGroup always reports 0 by 0, so it takes this branch.
                if (collapsedBounds.height() * collapsedBounds.width() == 0) {
                    child.setVisibility(INVISIBLE);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    
                    child.setLayoutParams(params);
                    
                    offsetHeight = yOffset;
                    
                    // Nested groups place children at their top padding. The top-level group
                    // places them at the top padding of the yOffset-high band at its bottom edge.
                    int yPosition = nested ? getPaddingTop() : getHeight() - yOffset + getPaddingTop();
                    // Top-level example: height 500, yOffset 76 and top padding 8 put each child
                    // at y 432.
                    child.animate().y(yPosition).x(xOffset).setListener(clipParentListener);
                    
                    // Children are laid side by side from the left padding. In a nested group, or
                    // for a child group, the step is the collapsed width; otherwise it is the
                    // child's current width.
                    xOffset += nested || child instanceof CollapsibleGroup ? collapsedBounds.width() : child.getWidth();
                    
                }
            } else {
                // Plain children vanish, except the collapsedView, which was made visible above.
                if (child != collapsedView)
                    child.setVisibility(GONE);
            }
        }
        
        // For example, height 500 and offsetHeight 76 give y -424, which leaves only the bottom 76
        // pixels below the parent's top edge.
        animate().setListener(clipParentListener).y(offsetHeight - getHeight());
        
    }
    
    @Override
    public void dispatchDraw(Canvas canvas) {
        // The circle is drawn after the children, so it lies on top of them. Radius 70 centred 70
        // in from the bottom-right corner fills the same 140-pixel square that onDown and
        // onSingleTapConfirmed test, and init sets the paint transparent.
        super.dispatchDraw(canvas);
        
        //only display in top group
        if (!(getParent() instanceof Collapsible))
            canvas.drawCircle(getWidth() - 70, getHeight() - 70, 70, paint);
        
    }
    
    /**
     * Children are restacked top to bottom from the top padding, each at the running sum of top
     * margin, height and bottom margin. For example, with no padding 4+100+4 puts the next child
     * at 108 plus its own top margin.
     */
    public void expand() {
        
        if (!isCollapsed)
            return;
        
        isCollapsed = false;
        
        boolean nested = getParent() instanceof Collapsible;
        
        // collapse made this view visible, so it is hidden again here.
        if (collapsedView != null)
            collapsedView.setVisibility(GONE);
        
        int yOffset = getPaddingTop();
        
        for (int i = 0; i < getChildCount(); i++) {
            
            View child = getChildAt(i);
            
            // Each child's params are read back from paramsMap and cast to LinearLayout params;
            // their margins drive the restacking below.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) paramsMap.get(child);
            child.setLayoutParams(params);
            
            yOffset += params.topMargin;
            
            if (child instanceof Collapsible) {
                
                Collapsible collapsibleChild = (Collapsible) child;
                
                collapsibleChild.expand();
                
                child.setVisibility(VISIBLE);
                
                // The expanded height comes from the bounds the child recorded at its own
                // collapse, not from its current size.
                Rect childBounds = collapsibleChild.getExpandedBounds();
                child.animate().y(yOffset).x(getPaddingLeft() + params.leftMargin).setListener(clipParentListener).start();
                
                yOffset += childBounds.height() + params.bottomMargin;
                
            } else if (collapsedView != child) {
                child.setVisibility(VISIBLE);
                // Plain children are not animated; only their current height and bottom margin
                // advance the running offset.
                yOffset += child.getHeight() + params.bottomMargin;
            }
        }
        
        // A nested group is left where it is. The top-level one slides back by resetting
        // translationY to 0, which undoes the y animation started in collapse.
        if (!nested)
            animate().setListener(clipParentListener).translationY(0).start();
        
    }
    
    @Override
    public Rect getCollapsedBounds() {
        
        // The result is computed once and cached in rect. Width is horizontal padding and margins
        // plus the collapsed widths of all collapsible children. Height starts as vertical padding
        // and margins and is replaced, not increased, by a taller child: padding 8 and 8 with a
        // child 40 high gives 40, not 56.
        if (rect == null) {
            
            rect = new Rect();
            
            // The cast requires margin-capable layout params from the parent.
            MarginLayoutParams currentParams = (MarginLayoutParams) getLayoutParams();
            
            rect.right = getPaddingRight() + getPaddingLeft() + currentParams.leftMargin + currentParams.rightMargin;
            rect.bottom = getPaddingBottom() + getPaddingTop() + currentParams.topMargin + currentParams.bottomMargin;
            
            for (int i = 0; i < getChildCount(); i++) {
                
                View child = getChildAt(i);
                
                if (child instanceof Collapsible) {
                    
                    Rect childBounds = ((Collapsible) child).getCollapsedBounds();
                    
                    rect.right += childBounds.width();
                    
                    if (childBounds.height() > rect.height())
                        rect.bottom = childBounds.height();
                    
                } else if (collapsedView == child) {
                    
                    // A collapsedView child replaces both sums with its minimum size and discards
                    // widths added before it.
                    rect.bottom = collapsedView.getMinimumHeight();
                    rect.right = collapsedView.getMinimumWidth();
                }
            }
        }
        
        return rect;
    }
    
    /**
     * Returns the live rect recorded at the last collapse; it is zero-size until the first
     * collapse.
     */
    @Override
    public Rect getExpandedBounds() {
        return expandBounds;
    }
    
    /**
     * Gates all touch handling by the gesture detector; false when the attribute is absent.
     */
    public boolean enableCollapseButton;
    
    public final void init(Context context, AttributeSet attrs) {
        
        // Attributes come from the CheckableRelativeLayout styleable; the array is recycled in
        // finally even if a read throws.
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckableRelativeLayout,
                0, 0);
        
        try {
            collapsedViewId = attrArray.getResourceId(R.styleable.CheckableRelativeLayout_collapsedView, 0);
            spinnerItemLayout = attrArray.getResourceId(R.styleable.CheckableRelativeLayout_spinnerItemLayout, 0);
            enableCollapseButton = attrArray.getBoolean(R.styleable.CheckableRelativeLayout_enableCollapseButton, false);
        } finally {
            attrArray.recycle();
        }
        
        paint.setColor(Color.TRANSPARENT);
        
        // The detector sees events only when enableCollapseButton is set; see
        // onInterceptTouchEvent and onTouchEvent.
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            
            @Override
            public boolean onDown(MotionEvent e) {
                // The down event is claimed only inside the 140-pixel bottom-right square. The
                // detector then reports true there, so onInterceptTouchEvent takes the gesture
                // from children only when it starts in that corner.
                return e.getX() > getWidth() - 140 && e.getY() > getHeight() - 140;
            }
            
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                
                // totalY is the movement since the gesture began and is positive when the finger
                // moves up. Down by more than 35 expands, and up by more than 150 collapses. The
                // scroll is consumed only when one of them happens.
                float totalY = e1.getY() - e2.getY();
                if (totalY < -35)
                    expand();
                else if (totalY > 150)
                    collapse();
                else
                    return false;
                
                return true;
            }
            
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap in the same corner toggles between the two states; taps
                // elsewhere are not consumed.
                boolean handled = e.getX() > getWidth() - 140 && e.getY() > getHeight() - 140;
                
                if (handled) {
                    if (isCollapsed)
                        expand();
                    else
                        collapse();
                }
                
                return handled;
            }
        });
        
    }
    
    /**
     * Field initializers run before the constructor body, so paint already exists when init sets
     * its colour.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        
        // The id is resolved here rather than in init because the child views exist only once
        // inflation finishes. A Spinner collapsedView is handed to the radio group so that it
        // mirrors the radio choices.
        if (collapsedViewId > 0) {
            collapsedView = findViewById(collapsedViewId);
            if (collapsedView instanceof Spinner && collapsibleRadioGroup != null)
                collapsibleRadioGroup.setSpinner((Spinner) collapsedView, spinnerItemLayout);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //this will cause onTouchEvent to be called, but intercept clicks that would trigger hyperlinks, etc and pass up to gestures
        return enableCollapseButton && detector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // While collapsed, a nested group reports its collapsed bounds so its parent lays it out
        // in a strip. A top-level group keeps the size recorded at collapse and relies on the y
        // animation instead.
        if (isCollapsed) {
            
            if (getParent() instanceof Collapsible) {
                Rect collapsedBounds = getCollapsedBounds();
                setMeasuredDimension(collapsedBounds.width(), collapsedBounds.height());
            } else {
                setMeasuredDimension(expandBounds.width(), expandBounds.height());
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This uses the same gate as onInterceptTouchEvent, and a false detector result falls
        // through to normal handling.
        return enableCollapseButton && detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Set by addView and read in onFinishInflate; null when no such child was added.
     */
    public CollapsibleRadioGroup collapsibleRadioGroup;

}
