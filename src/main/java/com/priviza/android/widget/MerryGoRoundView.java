/*
 * Lays adapter-made children side by side and turns them as a carousel: each child's x is shifted
 * directly, and children pushed past one edge are moved into the empty space at the other, then
 * faded, shrunk and lowered by their distance from the center. Touch events feed a
 * GestureDetector; scrolls move children at once, while taps, focus moves, snaps and the end of an
 * animation call select, which animates the chosen child to the center through deltaXProperty and
 * updates the label drawn below. The shared state is currentSelection, the animator field (null
 * meaning idle), motionDownView, initialFlingPositions and the x-sorted viewArrayList. Partner
 * instances in ponies are made to select the same index through forceSelect, and
 * onPonyItemSelected lets this view follow a partner. setAdapter must come before any selection,
 * because titles come from the adapter and the first select waits for the next onLayout.
 */
package com.priviza.android.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.merry_go_round.R;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.tab.SectionPager;
import com.priviza.android.tab.ViewPagerProxy;
import com.priviza.extension.olo.client.MerryGoRoundAccessibilityDelegate;
import com.priviza.extension.olo.client.NameAndIconTabsAdapter;
import com.priviza.extension.olo.client.TabData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A horizontal carousel that wraps its children around its edges and draws the
 * title of the selected item as a label below them.
 * The "auto scroll with focus" setting causes the view to scroll to whatever child is focused
 * through normal focus traversal.
 */
public class MerryGoRoundView extends ViewGroup implements ViewPagerProxy
{
    /**
     * Set from the mode XML attribute: FIT gives each child an exact equal share of the width,
     * SCROLL lets a child be up to the full width, FULL_WIDTH measures against the full width
     * (exactly for MATCH_PARENT children), skips the fade and scale effect and turns flings into
     * snaps.
     */
    public static final int MODE_FIT = 0;
    public static final int MODE_FULL_WIDTH = 2;
    public static final int MODE_SCROLL = 1;

    /**
     * Static and mutable, so it turns debug logging on or off for every instance at once.
     */
    public static boolean DEBUG_MESSAGES = false;

    /**
     * Sign convention for directions; getDirection yields -1, 0 or 1 in the same sense.
     */
    public static final int PREVIOUS = -1;
    public static final int NEXT = 1;

    /**
     * Every call made by this class passes null for data.
     */
    public interface OnItemSelectedListener
    {
        public void onItemSelected(MerryGoRoundView parent, View view, int position, Object data);
    }

    /**
     * Supplies the starting x of a child to performModulusWraparound; returning null leaves that
     * child where it is.
     */
    public interface FloatGetter
    {
        public Float get(View view);
    }

    // ViewPager compatibility functionality.
    @Override
    public void setAdapter(PagerAdapter adapter)
    {
        // Only pager adapters that also implement this view's Adapter are taken; any other adapter
        // is ignored without error.
        if (adapter instanceof Adapter)
        {
            setAdapter((Adapter) adapter);
        }
    }

    /**
     * Page change listeners are not kept; selection changes are reported only through
     * OnItemSelectedListener.
     */
    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener unused) { /* no-op */ }

    public PagerAdapter getAdapter()
    {
        return null;
    }

    @Override
    public int getCurrentItem()
    {
        return 0;
    }

    /**
     * Returns this view itself, so code written against ViewPagerProxy places the carousel where a
     * pager would go.
     */
    @Override
    public View getPager()
    {
        return this;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) { /* no-op */ }

    /**
     * setAdapter calls onCreateView once per position from 0 to getCount() - 1, in order; getTitle
     * supplies the label text for the selected index.
     */
    public interface Adapter<T>
    {
        public int getCount();
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, int position);
        public String getTitle(int position);
    }

    // Abstract class for standard tab layout.
    public static abstract class ArrayAdapter<T> implements Adapter<T>
    {
        /**
         * Starts as an immutable empty list, so subclasses must assign a new list rather than add
         * to this one.
         */
        public List<T> items;
        public int layoutId;

        public ArrayAdapter(int layoutId)
        {
            // save layout-ID for items
            this.layoutId = layoutId;
            // so null checks aren't needed
            this.items = java.util.Collections.emptyList();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, int position)
        {
            // Inflated without attaching so that setAdapter adds it through addView, which also
            // fills this view's bookkeeping.
            View returnValue = inflater.inflate(this.layoutId, parent, false);

            // Retrieve the data for the tab and set its icon
            NameAndIconTabsAdapter tabsAdapter = (NameAndIconTabsAdapter) this;
            // Requires this adapter to be a NameAndIconTabsAdapter, since the line above casts it;
            // the TabData supplies the icon and the label used for lookup and description.
            TabData data = TabData.modelDataForTab(tabsAdapter.productListings, position);
            // The item layout must contain an ImageView with the android icon id, or this line
            // fails.
            ImageView iconView = (ImageView) returnValue.findViewById(android.R.id.icon);
            iconView.setImageResource(data.iconResId);

            // Make the description more informative
            String pageDescription = "";
            PagerAdapter productListings = tabsAdapter.productListings;
            // A product count is added only when the listings are a SectionPager whose data
            // unwraps, a category named like the tab label is found and is non-empty, and its
            // products reader is non-empty; for example label "Drinks" with 3 products gives
            // "Drinks. Contains 3 products", otherwise just "Drinks".
            if (productListings instanceof SectionPager) {
                DataAccessor cursor = ViewGroupUtilsApi14.unwrapCursor(((SectionPager) productListings).mData);
                if (cursor != null) {
                    DataAccessor category = cursor.findItem("name", data.label).accessor;
                    if (category != null && category.size() > 0) {
                        DataAccessor childArray = category.getReader("products");
                        if (childArray.size() > 0) {
                            pageDescription = ". Contains " + childArray.size() + " products";
                        }
                    }
                }
            }

            // setup descriptions correctly
            returnValue.setAccessibilityDelegate(new MerryGoRoundAccessibilityDelegate.Child());
            returnValue.setContentDescription(data.label + pageDescription);

            // tag the view with the tab data() info
            returnValue.setTag(data);

            // return the readied view
            return returnValue;
        }
    }

    public void setDebugInterceptFlag(boolean flag) { }

    /**
     * Half this view's width, set in onSizeChanged; the reference point for getCenterMostView and
     * the fade effect.
     */
    public float centerX;
    /**
     * Last value applied by a distanceProperty animation; setDistance moves children by the
     * difference from it.
     */
    public float currentDistance;
    /**
     * Current value of the running deltaX animation; reset to 0 when an animation starts and ends.
     */
    public float currentDeltaX;
    /**
     * Lower bound for the scale of children far from the center.
     */
    public float minimumScaleFactor = 0.5f;
    /**
     * Vertical translation at the edges; a negative value raises outer children.
     */
    public int maximumVerticalOffset = -50;
    /**
     * Touch coordinates recorded at ACTION_DOWN; getDirection and the interception test compare
     * later events against them.
     */
    public float initX;
    public float initY;
    public int sizeMode = MODE_FIT;
    /**
     * In FIT mode, caps how many width slots the children share.
     */
    public int maxVisible = 5;
    public boolean autoScrollWithFocus;
    /**
     * Left x of the label so that its text is centered horizontally.
     */
    public float labelX;

    /**
     * positions maps child index to its Position and is refilled on each layout; viewPositions
     * holds the one Position made per child in addView.
     */
    public final SparseArray<Position> positions = new SparseArray<>();
    public Map<View, Position> viewPositions = new HashMap<>();
    public final List<MerryGoRoundView> ponies = new ArrayList<>();

    /**
     * Adds a view that follows this one's focus-driven selection.
     */
    public void addPony(MerryGoRoundView pony)
    {
        ponies.add(pony);
    }

    /**
     * The running deltaX animation, or null when idle; select, focusSearch and onTouchEvent check
     * it for null.
     */
    public ObjectAnimator animator;
    public Adapter adapter;
    public GestureDetector detector;
    public GestureDetector.OnGestureListener listener = new AnimateAroundGestureListener();
    public Rect hitRect = new Rect();
    /**
     * Child under the most recent ACTION_DOWN that hit a child; it is kept after the gesture ends
     * and read by snapViews and onSingleTapUp.
     */
    public View motionDownView;
    /**
     * Set by onScroll and cleared when a gesture ends; it lets ACTION_CANCEL end a scroll like
     * ACTION_UP does.
     */
    public boolean isScrolling;
    public String label = "";
    public TextPaint textPaint = new TextPaint();
    /**
     * x of each child when the current deltaX animation began, so each frame places children from
     * these start values plus the animated delta instead of adding up per-frame steps.
     */
    public Map<View, Float> initialFlingPositions = new HashMap<>();
    /**
     * Index to select on the next onLayout, or -1 for none.
     */
    public int delaySelectIndex = -1;
    public Random random = new Random();

    // Children in the order they were added, re-sorted by their x position after scrolling.
    public ArrayList<View> viewArrayList = new ArrayList<>();

    /**
     * wasClickEvent is true only while select handles a tap; clickDirection holds the sign of the
     * last selection's x movement, read by partners in onPonyItemSelected.
     */
    public boolean wasClickEvent;
    public int clickDirection;

    public int currentSelection;
    /**
     * Counts ACTION_MOVE events since ACTION_DOWN; the fourth one decides whether to intercept.
     */
    public int counter;

    public boolean isTest;

    /**
     * Set true when this view's own intercept or touch handler runs; dispatchTouchEvent resets it
     * first, so staying false means neither ran.
     */
    public boolean isDispatchingToSelfTarget;

    /**
     * Child to be clicked by the next performClick; consumed once.
     */
    public View pendingTapView;

    public OnItemSelectedListener itemSelectedListener;

    /**
     * Orders by current x, so after sorting viewArrayList runs left to right on screen.
     */
    public final Comparator<View> viewXSort = (leftComparisonItem, rightComparisonItem) -> Float.compare(leftComparisonItem.getX(), rightComparisonItem.getX());

    public MerryGoRoundView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Defaults used when the XML attributes are absent: 80 px text in white.
        int textSize = 80;
        int textColor = Color.WHITE;

        // get values from XML attributes
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MerryGoRoundView,
                0, 0);

        try
        {
            textSize = attributes.getDimensionPixelSize(R.styleable.MerryGoRoundView_textSize, textSize);
            textColor = attributes.getColor(R.styleable.MerryGoRoundView_textColor, textColor);
            // A missing or unknown mode string falls back to FIT.
            String sizeMode = attributes.getString(R.styleable.MerryGoRoundView_mode);
            if("scroll".equals(sizeMode))
            {
                this.sizeMode = MODE_SCROLL;
            }
            else if ("full_width".equals(sizeMode))
            {
                this.sizeMode = MODE_FULL_WIDTH;
            }
            else
            {
                this.sizeMode = MODE_FIT;
            }
        }
        finally
        {
            // The TypedArray is recycled in finally so it is returned even if reading an attribute
            // throws.
            attributes.recycle();
        }

        // The listener field is already set here, because field initializers run before the
        // constructor body.
        detector = new GestureDetector(context, listener);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // In the layout editor this turns on random child backgrounds in setAdapter.
        isTest = isInEditMode();
    }

    private void setLabel(String label)
    {
        this.label = label;
        // Centers the text: width 1000 and text width 200 give 400. Before the first layout
        // getWidth() is 0, so onSizeChanged recomputes this.
        labelX = (getWidth() - textPaint.measureText(label)) / 2f;
        invalidate();
    }

    /**
     * 
     * @param view to add to the MerryGoRound
     */
    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params)
    {
        // ViewGroup's other addView overloads route here, so every child gets a Position and is
        // appended to the end of viewArrayList whatever index is given.
        super.addView(view, index, params);
        // setup our auxiliary structures
        viewArrayList.add(view);
        Position position = new Position();
        viewPositions.put(view, position);
    }

    /**
     * Animate to any arbitrary delta X.
     * @param dx
     */
    public void animateDeltaX(float dx, long duration)
    {
        // reset delta X
        currentDeltaX = 0f;
        // ignore negligible movements
        if (Math.abs(dx - 0) > 0.005f)
        {
            // cancel running animations
            Animator animator = this.animator;
            // Moves under 0.005 px do nothing, leaving any running animation untouched. The field
            // is cleared before cancelling so the old listener's onAnimationCancel sees null and
            // zeros currentDeltaX, and its onAnimationEnd neither clears the field nor selects.
            this.animator = null;
            if (animator != null)
            {
                animator.cancel();
            }

            // Store initial view positions
            Map<View, Float> initialPositions = initialFlingPositions;
            // Snapshot of start positions, written into the reused map so setChildrenX can place
            // each child at start x plus the animated delta on every frame.
            for (int i = 0; i < getChildCount(); ++i)
            {
                View child = getChildAt(i);
                initialPositions.put(child, child.getX());
            }
            // Each frame goes deltaXProperty, setDeltaX, setChildrenX, performModulusWraparound;
            // dx = -150 moves every child 150 px left, slowing toward the end.
            this.animator = ObjectAnimator.ofFloat(this, deltaXProperty, 0f, dx);
            this.animator.setInterpolator(new DecelerateInterpolator());
            this.animator.setDuration(duration);
            // On a normal end the listener selects the child nearest the center.
            this.animator.addListener(new ResetDeltaXAnimatorListener());
            this.animator.start();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Drawn after the children so the label sits on top, with its baseline at the height minus
        // bottom padding.
        canvas.drawText(label, labelX, getHeight() - getPaddingBottom(), textPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (DEBUG_MESSAGES) Log.d("MGRV_Action", MotionEvent.actionToString(event.getAction()) + " -- dispatchTouchEvent");
        isDispatchingToSelfTarget = false;
        boolean retVal = super.dispatchTouchEvent(event);
        // Snaps only when the event was handled by something other than this view's own intercept
        // or touch code, which is the case where a child consumed it; this can happen on each such
        // event, not only on ACTION_UP.
        if (retVal && !isDispatchingToSelfTarget)
        {
            int direction = (int) getDirection(event);
            // Handle the case where there is a hand off to some child.
            snapViews(false, direction);
        }
        return retVal;
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        // The result from super is always returned unchanged, so focus moves normally; this method
        // only adds scrolling.
        View retVal = super.focusSearch(focused, direction);
        if (retVal != null && autoScrollWithFocus)
        {
            int index = -1;
            if (retVal.getParent() == this)
            {
                index = indexOfChild(retVal);
            }
            else
            {
                // Walk up to the direct child of this view that contains the focused view
                ViewParent parent = retVal.getParent();
                View nested = retVal;
                // Climbs from the focus target to the direct child of this view. For a button
                // inside a layout that is child 2, nested ends as that layout and index becomes 2;
                // a target outside the carousel leaves index at -1.
                for (; parent != null && parent != this && parent instanceof View; parent = nested.getParent())
                {
                    nested = (View) parent;
                }

                if (parent != this)
                {
                    nested = null;
                }

                if (nested != null && nested.getParent() == this)
                {
                    index = indexOfChild(nested);
                }
            }

            // Only changes selection when idle and the child differs, then makes each partner
            // select the same index.
            if (index != -1 && currentSelection != index && animator == null)
            {
                select(index);
                for (MerryGoRoundView pony : ponies)
                {
                    pony.forceSelect(index);
                }
            }
        }
        return retVal;
    }

    public final void forceSelect(int index)
    {
        int previousSelection = currentSelection;
        // An index not below the child count is ignored. Unlike select, this runs while animating
        // and for the current index too, always re-centering; animateDeltaX then replaces the
        // cancelled animation.
        if(getChildCount() > index) {
            currentSelection = index;
            ObjectAnimator animator = this.animator;
            if (animator != null)
            {
                animator.cancel();
            }
            // Center the selected child.
            View view = getChildAt(currentSelection);
            // Offset that centers the child: width 1000 and a child at x 600 with width 200 give
            // 500 - 700 = -200.
            float dx = getWidth() / 2f - (view.getX() + (view.getWidth() / 2f));
            animateDeltaX(dx, 300L);
            // For an alias child, the title and listener use the child its current field points
            // to, at that child's index. adapter must be set, since getTitle is called without a
            // null check.
            if (view instanceof AliasView)
            {
                view = ((AliasView) view).current;
                index = this.indexOfChild(view);
            }

            setLabel(adapter.getTitle(index));
            // The listener check compares child indexes before alias resolution.
            if (itemSelectedListener != null && previousSelection != currentSelection) itemSelectedListener.onItemSelected(this, view, index, null);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName()
    {
        // Accessibility services are told this is a horizontal scroll view.
        return HorizontalScrollView.class.getName();
    }

    public int getAliasCount()
    {
        int nAliasViews = 0;
        if(adapter != null)
        {
            // One alias when there is more than one item, plus one for an even count: 4 items give
            // 2, 5 give 1, 1 gives 0. onMeasure subtracts this from the child count.
            nAliasViews = (adapter.getCount() > 1) ? 1 : 0;
            nAliasViews += ((adapter.getCount() % 2) == 0 ? 1 : 0);
        }
        return nAliasViews;
    }

    public View getCenterMostView()
    {
        View centerView = null;
        // Any child beats the starting value, so null comes back only with no children. Ties keep
        // the earlier child. With centerX 500, a child at 300 width 200 is 100 away and loses to
        // one at 450 width 200, 50 away.
        float min = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); ++i)
        {
            View view = getChildAt(i);
            float x = view.getX();
            float width = view.getMeasuredWidth();
            float d = Math.abs((x + (width / 2f)) - centerX);
            if (d < min)
            {
                centerView = view;
                min = d;
            }
        }
        return centerView;
    }

    public int getCurrentSelection() { return currentSelection; }

    public final float getDirection(MotionEvent motionEvent)
    {
        // Sign of horizontal travel since ACTION_DOWN: a move of -37 px gives -1, a move of 0
        // gives 0/0 = NaN, turned into 0.
        float diff = (motionEvent.getX() - initX);
        float direction = (diff / Math.abs(diff));
        if (Float.isNaN(direction)) // zero-over-zero cases.
        {
            direction = 0;
        }
        return direction;
    }

    public int getMaximumVerticalOffset()
    {
        return maximumVerticalOffset;
    }

    public float getMinimumScaleFactor()
    {
        return minimumScaleFactor;
    }

    /**
     * Follows the selection of a partner view. When the partner was tapped, this view turns
     * the same way the partner did; otherwise it simply selects the same index.
     */
    public final void onPonyItemSelected(MerryGoRoundView pony, View view, int index, Object data)
    {
        // When this method is a partner's item listener, the flag is still set here, because
        // select calls its listener before clearing wasClickEvent at its end.
        if (pony.wasClickEvent)
        {
            int direction = pony.clickDirection;
            int previousSelection = currentSelection;
            int childCount = getChildCount();
            if (childCount > index)
            {
                currentSelection = index;
                currentDistance = 0f;
                // Only used for the debug check. With 5 children, previous 3 and index 1:
                // direction 1 gives ((1-3)+5)%5 = 3 steps, direction -1 gives (2+5)%5 = 2.
                int expectedSteps = ((index - previousSelection) * direction + childCount) % childCount;
                float distance = 0f;
                int steps = 0;
                // Sum the widths of the children passed on the way, wrapping around the ends.
                if (direction < 0)
                {
                    // The loops add the widths of the children passed between previous and new
                    // selection, wrapping past the ends; going forward from 3 to 1 among 5 counts
                    // children 3, 4 and 0.
                    if (previousSelection > index)
                    {
                        for (int i = previousSelection; i > currentSelection; i--)
                        {
                            distance += getChildAt(i).getWidth();
                            steps++;
                        }
                    }
                    else
                    {
                        for (int i = previousSelection; i > 0; i--)
                        {
                            distance += getChildAt(i).getWidth();
                            steps++;
                        }
                        for (int i = childCount - 1; i > currentSelection - 1; i--)
                        {
                            distance += getChildAt(i).getWidth();
                            steps++;
                        }
                    }
                }
                else if (previousSelection > index)
                {
                    for (int i = previousSelection; i < childCount; i++)
                    {
                        distance += getChildAt(i).getWidth();
                        steps++;
                    }
                    for (int i = 0; i < currentSelection; i++)
                    {
                        distance += getChildAt(i).getWidth();
                        steps++;
                    }
                }
                else
                {
                    for (int i = previousSelection; i < currentSelection; i++)
                    {
                        distance += getChildAt(i).getWidth();
                        steps++;
                    }
                }
                if (steps != expectedSteps && DEBUG_MESSAGES)
                {
                    Log.e("MGRV", "index: " + index + ", direction: " + direction + ", N: " + childCount);
                    Log.e("MGRV", "Values " + steps + " and " + expectedSteps + " do not match.");
                }
                // Moves children by direction times the summed width through setDistance; distance
                // 600 with direction 1 moves them 600 px left. This animator is not stored in the
                // animator field, so onDown does not cancel it and select does not wait for it.
                ObjectAnimator.ofFloat(this, distanceProperty, 0f, direction * distance).start();
                View child = getChildAt(index);
                // Same alias resolution as select, so the title and listener use the real child.
                if (child instanceof AliasView)
                {
                    child = ((AliasView) child).current;
                    index = this.indexOfChild(child);
                }
                setLabel(adapter.getTitle(index));
                if (itemSelectedListener != null && previousSelection != currentSelection)
                {
                    itemSelectedListener.onItemSelected(this, child, index, null);
                }
            }
        }
        else
        {
            // Without a tap the partner's direction is unknown, so select simply centers the same
            // index.
            select(index);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Lays children edge to edge from x 0 with their measured widths: widths 200, 200, 200
        // give left edges 0, 200, 400. Every child must have come through addView, or its Position
        // is missing.
        int start = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            Position pos = viewPositions.get(child);
            positions.put(i, pos);
            pos.x = start;
            pos.y = 0;
            child.layout(start, 0, start + child.getMeasuredWidth(), b);
            start = start + child.getMeasuredWidth();
        }

        // The deferred selection runs once children have positions and sizes to center on;
        // clearing wasClickEvent makes partners follow by index.
        if(delaySelectIndex != -1)
        {
            wasClickEvent = false;
            select(delaySelectIndex);
            delaySelectIndex = -1;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // In fit mode the width is shared between an odd number of visible children.
        int visibleCount = Math.min(maxVisible, getChildCount() - getAliasCount());
        int slots = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        int childW = sizeMode == MODE_FIT
                ? MeasureSpec.makeMeasureSpec(widthSize / slots, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        // Heights are unconstrained with the parent height as hint, unless a child's layout height
        // is MATCH_PARENT, which measures it exactly.
        int childH = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
        int h = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams != null)
            {
                if (sizeMode == MODE_FULL_WIDTH)
                {
                    // In FULL_WIDTH each child gets the full width, exact for MATCH_PARENT and at
                    // most otherwise; this replaces the spec set above for every later child too.
                    int layoutMode = layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                    // set it its measured width
                    childW = MeasureSpec.makeMeasureSpec(widthSize, layoutMode);
                }
                // set it its measured height
                childH = layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
            }
            child.measure(childW, childH);
            h = Math.max(h, child.getMeasuredHeight());
        }

        // add the height of the label below the tallest child
        int labelHeight = (int) (textPaint.getTextSize() + h) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), labelHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Both center values depend on the width, so they are refreshed whenever it changes.
        centerX = w / 2f;
        labelX = (w - textPaint.measureText(label)) / 2f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent)
    {
        if (DEBUG_MESSAGES) Log.d("MGRV_Action", MotionEvent.actionToString(motionEvent.getAction()) + " -- onInterceptTouchEvent");
        // Events are fed to the detector here as well, so gestures are tracked while children
        // still receive the events.
        isDispatchingToSelfTarget = true;
        detector.onTouchEvent(motionEvent);
        boolean retVal = false;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Records the start point and the first child whose hit rect contains it; if none does,
        // motionDownView is left unchanged.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            initX = x;
            initY = y;
            // Remember which child the gesture started on.
            for (int i = 0; i < getChildCount(); ++i)
            {
                View view = getChildAt(i);
                view.getHitRect(hitRect);
                if (hitRect.contains((int) x, (int) y))
                {
                    motionDownView = view;
                    break;
                }
            }
            counter = 0;
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            int direction = (int) getDirection(motionEvent);
            snapViews(false, direction);
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            ++counter;
            // On the fourth move the gesture is taken only if mostly horizontal: 30 px across and
            // 10 down intercepts, after which onTouchEvent gets the rest; otherwise the carousel
            // snaps and the child keeps the gesture.
            if (counter == 4)
            {
                // Intercept only mostly horizontal movements.
                retVal = Math.abs(initX - x) > Math.abs(initY - y);
                if (!retVal)
                {
                    int direction = (int) getDirection(motionEvent);
                    snapViews(false, direction);
                }
            }
        }
        return retVal;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        boolean consumed = detector.onTouchEvent(motionEvent);
        if (DEBUG_MESSAGES) Log.d("MGRV_Action", MotionEvent.actionToString(motionEvent.getAction()) + " -- onTouchEvent");
        if (DEBUG_MESSAGES) Log.v("MGRV", "Touch consumed? " + consumed);

        // The end-of-gesture work runs only when the detector did not handle the event and no
        // animation runs; an ACTION_UP after a scroll that is not a fling reaches it, since
        // onSingleTapUp returns false.
        isDispatchingToSelfTarget = true;
        // if the gesture DIDN'T fire && the animation is dead....
        if(!consumed && animator == null)
        {
            // If the touch action is complete...
                int action = motionEvent.getAction();
                if (DEBUG_MESSAGES) Log.d("MGRV", "Touch event: " + MotionEvent.actionToString(action));
                if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL && isScrolling))
                {
                    isScrolling = false;

                    // FULL_WIDTH snaps to a neighbour before the center child is chosen.
                    if (sizeMode == MODE_FULL_WIDTH)
                    {
                        int direction = (int) getDirection(motionEvent);
                        snapViews(false, direction);
                    }

                    // The child nearest the center is clicked through performClick, which selects
                    // it if the child has no click handling. true is returned regardless so the
                    // whole gesture keeps coming here.
                    View chosenView = getCenterMostView();
                    if (chosenView != null)
                    {
                        if (DEBUG_MESSAGES) Log.d("MGRV", "Chosen at end of touch-scroll: " +
                                (chosenView instanceof RoundTheWorldView
                                        ? ((RoundTheWorldView) chosenView).toSpecificDebugString()
                                        : chosenView.toString()));
                        // Choose view to "tap" on when the motion event is complete.
                        pendingTapView = chosenView;
                        this.performClick();
                    }
            }
        }
        // Always consume the event.
        return true;
    }

    @Override
    public boolean performClick()
    {
        boolean didPerformClick = false;
        // The pending view is cleared before the child runs so each pending tap is delivered at
        // most once.
        if (pendingTapView != null)
        {
            View savedPendingTapView = pendingTapView;
            // nullify the variable
            pendingTapView = null;
            // set the performedClick flag
            didPerformClick = savedPendingTapView.performClick();

            // Select the view ourselves if it didn't handle the click.
            if (!didPerformClick)
            {
                // A child that did not handle the click is selected as a tap, so partners turn the
                // same way.
                int index = indexOfChild(savedPendingTapView);
                wasClickEvent = true;
                select(index);
            }
        }
        // Return super(..) only when the last view hasn't caught the onClick(..) event.
        return !didPerformClick ? super.performClick() : didPerformClick;
    }

    public final void performModulusWraparound(FloatGetter offsetGetter, float dx)
    {
        final float width = getWidth();

        // Positions wrap modulo twice the width times the child count: width 1000 and 5 children
        // give 10000. Java's % keeps the sign, so (-200 + -50) % 10000 stays -250.
        final int cycleWidthPx = (getWidth() * 2);
        final int childWidthLimit = cycleWidthPx * getChildCount();

        // Views sticking out past either edge, which have to be moved into the empty space.
        List<ViewProxy> proxyViewList = new ArrayList<>(8);

        // keep an eye on the left and right value, for resetting the range values.
        float leastEdgeX = Integer.MAX_VALUE;
        float leftSide = Integer.MAX_VALUE;
        float rightSide = -Integer.MAX_VALUE;
        int targetBufferIndex = -1;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);

            // A null start x happens for children missing from initialFlingPositions; they are
            // skipped.
            Float initialX = offsetGetter.get(child);

            if (initialX == null)
            {
                continue;
            }

            child.setX((initialX + dx) % childWidthLimit);

            float childX = child.getX();
            // Compared before the running minimum is updated, so the entry recorded last for the
            // leftmost edge child becomes the starting point below.
            boolean isLeast = childX < leastEdgeX;

            leftSide = Math.min(leftSide, childX);
            rightSide = Math.max(rightSide, childX + child.getWidth());

            // Children past the left or right edge are collected for moving into empty space; a
            // child wider than the view crossing both edges is added twice.
            if (childX < 0)
            {
                proxyViewList.add(new AndroidViewProxy(child));
                if (isLeast)
                {
                    targetBufferIndex = proxyViewList.size() - 1;
                    leastEdgeX = childX;
                }
            }
            if ((childX + child.getWidth()) > width)
            {
                proxyViewList.add(new AndroidViewProxy(child));
                if (isLeast)
                {
                    targetBufferIndex = proxyViewList.size() - 1;
                    leastEdgeX = childX;
                }
            }
        }

        // Control invalid offset values.
        if (targetBufferIndex == -1)
        {
            targetBufferIndex = 0;
        }

        int incrementTarget = dx >= 0 ? 1/*frwd*/ : 0/*revs*/;

        // The span of all placed children, held in AtomicReference objects so successive
        // moveIntoEmptySpace calls share one pair of values.
        AtomicReference<Float> originSideProjectionRef = new AtomicReference<>(leftSide);
        AtomicReference<Float> extremeSideProjectionRef = new AtomicReference<>(rightSide);
        int proxyViewListSize = proxyViewList.size();
        // Order depends on direction: with 3 entries and start 1, forward visits 0, 2, 1 and
        // reverse visits 1, 2, 0.
        if (incrementTarget == 1)
        {
            // Scrolling the range in a forward fashion, left to right.
            for (int i = (proxyViewListSize - 1); i >= 0; i--)
            {
                int index = (targetBufferIndex + i) % proxyViewListSize;

                ViewGroupUtilsApi14.moveIntoEmptySpace(proxyViewList.get(index), originSideProjectionRef, extremeSideProjectionRef, width);
            }
        }
        else
        {
            // Scrolling the range in a reverse fashion, right to left.
            for (int i = 0; i < proxyViewListSize; ++i)
            {
                int index = (targetBufferIndex + i) % proxyViewListSize;

                ViewGroupUtilsApi14.moveIntoEmptySpace(proxyViewList.get(index), originSideProjectionRef, extremeSideProjectionRef, width);
            }
        }
        if(sizeMode != MODE_FULL_WIDTH)
        {
            for (int i = 0; i < getChildCount(); ++i)
            {
                View view = this.getChildAt(i);
                // Compare the view's center with the center of this view.
                float x = view.getX();
                float childCenterX = x + (view.getWidth() / 2f);
                // Distance from the center sets the effect: centerX 500 and a child centered at
                // 700 give d = 300, alpha 0.6, scale max(0.5, 0.6) = 0.6, translation -50 x 0.4 =
                // -20.
                float d = centerX - Math.abs(childCenterX - centerX);
                // Alpha goes from 1 at the center to 0 at the edges.
                float fluidAlpha = d / centerX;
                view.setAlpha(fluidAlpha);

                // scale the views as well.
                float fluidScale = Math.max(minimumScaleFactor, fluidAlpha);
                view.setScaleX(fluidScale);
                view.setScaleY(fluidScale);

                // Set fluid translation with relation on our alpha.
                float fluidTranslation = maximumVerticalOffset * (1 - fluidAlpha);
                view.setTranslationY(fluidTranslation);
            }
        }
    }

    public final void select(int index)
    {
        int previousSelection = currentSelection;
        // Indexes not below the child count are ignored, and reselecting the current index is
        // ignored while animating. An index giving no child leads only to debug logging.
        if(getChildCount() > index && (animator == null || index != currentSelection))
        {
            currentSelection = index;
            View tempPrevious = getChildAt(previousSelection);
            View tempNext = getChildAt(index);
            if(tempPrevious != null && tempNext != null)
            {
                // Derive the direction we are moving from the children's positions
                clickDirection = (int) Math.signum(tempNext.getX() - tempPrevious.getX());

                // Center the newly selected child.
                float finalDx = (getWidth() / 2f) - (tempNext.getX() + (tempNext.getWidth() / 2f));
                animateDeltaX(finalDx, 300);

                View view = tempNext;
                if (view instanceof AliasView)
                {
                    view = ((AliasView) view).current;
                    index = this.indexOfChild(view);
                }

                if (adapter != null) setLabel(adapter.getTitle(index));
                // Here the listener fires when the resolved index differs from the previous
                // selection.
                if (itemSelectedListener != null && previousSelection != index) {
                    itemSelectedListener.onItemSelected(this, view, index, null);
                }
            }
            else
            {
                if(DEBUG_MESSAGES)
                {
                    StringBuilder errorMessageBuffer = new StringBuilder();
                    errorMessageBuffer.append("One of the views in the 'select' call was null. ");
                    errorMessageBuffer.append("Code: ");
                    View[] resources = { tempPrevious, tempNext };
                    for (View view : resources)
                    {
                        boolean isNullFlag = view == null;
                        char code = isNullFlag ? 'X' : 'O';
                        errorMessageBuffer.append(code);
                    }
                    Log.d("MGRV", errorMessageBuffer.toString());
                }
            }
        }
        // Cleared on every path, so a tap flag never outlasts one select call.
        wasClickEvent = false;
    }

    public void setAdapter(Adapter adapter)
    {
        // Setting the same adapter rebuilds nothing but still invalidates. A new one replaces all
        // children, skips null views and views that already have a parent, and schedules selection
        // of index 0 for the next layout.
        if(this.adapter != adapter)
        {
            this.adapter = adapter;
            // Clean up the old view references
            removeAllViews();
            viewArrayList.clear();
            // Grab the most pertinent LayoutInflater
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Start inflating items from the adapter
            for (int i = 0; i < this.adapter.getCount(); i++)
            {
                View view = this.adapter.onCreateView(inflater, this, i);
                if (null != view)
                {
                    // random background colors make the children distinguishable in edit mode
                    if (isTest)
                    {
                        // Random colors keep children visible and distinct in the layout editor.
                        int palette = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
                        view.setBackgroundColor(palette);
                    }
                    if(view.getParent() == null) {
                        addView(view);
                    }
                }
            }
            // Select the first item on the next layout pass.
            delaySelectIndex = 0;
        }
        invalidate();
    }

    public void setAutoScrollWithFocus(boolean autoScrollWithFocus)
    {
        this.autoScrollWithFocus = autoScrollWithFocus;
    }

    public void setChildrenX(float dx)
    {
        // Each frame is placed from the snapshot taken in animateDeltaX, not from current
        // positions.
        performModulusWraparound(initialFlingPositions::get, dx);
    }

    public void setCurrentItem(int location)
    {
        // Selection by index, so partners follow by index rather than turning.
        wasClickEvent = false;
        select(location);
    }

    @Override
    public void setCurrentItem(int location, boolean smoothAnimate) { }

    public void setDeltaX(float deltaX)
    {
        // Setter behind deltaXProperty; recording the value first lets the property's get report
        // it.
        currentDeltaX = deltaX;
        setChildrenX(deltaX);
    }

    public void setDistance(float distance)
    {
        // Works in differences: moving from 100 to 250 shifts children 150 px left, then
        // viewArrayList is re-sorted by x for snapViews.
        float delta = distance - currentDistance;
        performModulusWraparound(View::getX, -delta);

        Collections.sort(viewArrayList, viewXSort);

        currentDistance = distance;
    }

    public void setItemSelectedListener(OnItemSelectedListener listener)
    {
        itemSelectedListener = listener;
    }

    public void setMaxVisible(int max)
    {
        this.maxVisible = max;
    }

    public void setMaximumVerticalOffset(int maximumVerticalOffset)
    {
        this.maximumVerticalOffset = maximumVerticalOffset;
    }

    public void setMinimumScaleFactor(float minimumScaleFactor)
    {
        this.minimumScaleFactor = minimumScaleFactor;
    }

    /**
     * This sets the paint for the default text label.
     * @param textPaint the paint to draw with.
     */
    public void setTextPaint(TextPaint textPaint)
    {
        // Copies the attributes into the existing paint, so later changes to the argument have no
        // effect. Layout is requested because text size feeds the measured height; labelX is
        // recomputed on the next setLabel or size change.
        this.textPaint.set(textPaint);
        // redraw with the new paint
        postInvalidate();
        // request a layout to resize elements if necessary
        requestLayout();
    }

    public final void snapViews(boolean slow, int direction)
    {
        // Without a recorded touch-down child there is no reference to snap from.
        if (this.motionDownView == null)
        {
            if(DEBUG_MESSAGES)
            {
                Log.e("MGRV", "No view to snap to - this method may do nothing.");
            }
            return;
        }

        float x = motionDownView.getX();
        // In FULL_WIDTH with no movement, direction follows the side the view sits on: x -120
        // gives -1.
        if (direction == 0 && sizeMode == MODE_FULL_WIDTH && x != 0)
        {
            direction = (int) (x / Math.abs(x));
        }

        int index;
        int motionDownViewObjectIndexInList = viewArrayList.indexOf(this.motionDownView);
        // The neighbour is the entry beside motionDownView in the x-sorted list, left of it for
        // direction 1. If there is none, motionDownView's left edge goes back to x 0: x 80 gives
        // dx -80.
        if ((motionDownViewObjectIndexInList - direction) < 0 || (motionDownViewObjectIndexInList - direction) > (viewArrayList.size() - 1))
        {
            animateDeltaX(-x, 200);
            index = indexOfChild(motionDownView);
        }
        else
        {
            View peerView = viewArrayList.get(motionDownViewObjectIndexInList - direction);
            float xX = peerView.getX();
            // A fling always moves to the neighbour; otherwise the one of the two nearer x 0 wins,
            // so x -300 and a neighbour at 700 keeps motionDownView.
            if(slow) {
                animateDeltaX(-xX, 200);
                index = indexOfChild(peerView);
            }
            else {
                // snap to whichever of the two views is closer
                if(Math.abs(xX) < Math.abs(x)) {
                    animateDeltaX(-xX, 200);
                    index = indexOfChild(peerView);
                }
                else {
                    animateDeltaX(-x, 200);
                    index = indexOfChild(motionDownView);
                }
            }
        }

        // Partners are forced to the child index chosen here, before any alias resolution.
        for (MerryGoRoundView pony : ponies)
        {
            pony.forceSelect(index);
        }
    }

    /**
     * Lets ObjectAnimator drive setDeltaX; get reports the delta applied so far.
     */
    public static final Property<MerryGoRoundView, Float> deltaXProperty = new Property<MerryGoRoundView, Float>(Float.class, "deltaX")
    {
        @Override
        public Float get(MerryGoRoundView object)
        {
            return object.currentDeltaX;
        }

        @Override
        public void set(MerryGoRoundView object, Float value)
        {
            object.setDeltaX(value);
        }
    };

    /**
     * Drives setDistance for partner turns started in onPonyItemSelected.
     */
    public static final Property<MerryGoRoundView, Float> distanceProperty = new Property<MerryGoRoundView, Float>(Float.class, "distance")
    {
        @Override
        public Float get(MerryGoRoundView object)
        {
            return object.currentDistance;
        }

        @Override
        public void set(MerryGoRoundView object, Float value)
        {
            object.setDistance(value);
        }
    };

    public class AnimateAroundGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent event)
        {
            // Kill the animator.
            ObjectAnimator animator = MerryGoRoundView.this.animator;
            // A touch stops any running animation and marks the view idle; the end callback then
            // zeros currentDeltaX and skips selection, since the animation was cancelled.
            if (animator != null)
            {
                animator.cancel();
                MerryGoRoundView.this.animator = null;
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Flings are only handled in full-width mode.
            if (sizeMode == MODE_FULL_WIDTH)
            {
                // Outside FULL_WIDTH a fling returns false, so the ACTION_UP falls through to
                // onTouchEvent's end-of-gesture handling.
                int direction = (int) getDirection(e2);
                snapViews(true, direction);
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (DEBUG_MESSAGES)
            {
                Log.d("MGRGesture", "onScroll");
            }
            // distanceX is positive when the finger moves left, so children move left with it;
            // re-sorting keeps viewArrayList in screen order for snapViews.
            performModulusWraparound(View::getX, -distanceX);
            Collections.sort(viewArrayList, viewXSort);
            isScrolling = true;
            return true;
        }

        /**
         * Selects the child the gesture started on, if there is one.
         * @param event the motion event associated with the button push.
         * @return always false
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            // Returns false so onTouchEvent still treats the ACTION_UP as unconsumed; its
            // end-of-gesture step then runs only if this select started no animation.
            if (motionDownView != null)
            {
                int index = indexOfChild(motionDownView);
                wasClickEvent = true;
                select(index);
            }

            return false;
        }
    }

    public class ResetDeltaXAnimatorListener implements Animator.AnimatorListener
    {
        /**
         * Set by onAnimationCancel so onAnimationEnd, which follows a cancel, skips selection.
         */
        public boolean wasCanceled = false;

        @Override
        public void onAnimationStart(Animator animation)
        {
            wasCanceled = false;
        }

        @Override
        public void onAnimationEnd(Animator thisAnim)
        {
            // The field is cleared only if it still holds this animation, since a replacement may
            // already be stored. Selecting the center child afterwards gives a near-zero offset,
            // under the 0.005 threshold, so no further animation starts.
            currentDeltaX = 0f;
            if (animator == thisAnim )
            {
                animator = null;
            }
            if (!wasCanceled)
            {
                View chosenView = getCenterMostView();
                if (chosenView != null)
                {
                    if (DEBUG_MESSAGES) Log.d("MGRV", "Chosen at end of animation: " +
                            (chosenView instanceof RoundTheWorldView
                                    ? ((RoundTheWorldView) chosenView).toSpecificDebugString()
                                    : chosenView.toString()));
                    // Choose the final item out of the animation.
                    int index = MerryGoRoundView.this.indexOfChild(chosenView);
                    MerryGoRoundView.this.select(index);
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator thisAnim)
        {
            // currentDeltaX is zeroed here only when the field was cleared first, as animateDeltaX
            // does before cancelling.
            if (animator == null)
            {
                currentDeltaX = 0f;
            }
            wasCanceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) { /* no-op */ }
    }
}
