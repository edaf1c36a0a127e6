/*
 * Lays out bound images as a fixed-column grid and lets the user drag them into a new order while
 * edit mode is on. Each added item is wrapped in a DragContainer that holds the item and a delete
 * button. The wrapper's slot is kept in two mirrored maps: translatedIndices maps slot to
 * container and translatedViewIndices maps container to slot, while positions holds each slot's
 * laid-out corner. onMeasure sizes the cells from the column and row counts, and onLayout places
 * the children and records the slot corners. Dragging shifts neighbours between those corners and
 * notifies OnOrderChangedListeners when a drop lands in a new slot. Items come from a cursor:
 * cursorAwarenessHelper reads each row, asks the ItemAdapter for a view and adds it on the UI
 * thread, and a ContentObserver reloads when the uri's data changes.
 */
package com.priviza.android.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.R;
import com.priviza.android.cursor.BasicReader;
import com.priviza.android.cursor.CursorAware;
import com.priviza.android.form.AttentionSeeking;
import com.priviza.android.script.VariableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ImageViewer extends FrameLayout implements CursorAware, AttentionSeeking {

    /**
     * Creates the view for one item; the cursor binding in this class calls the String overload
     * with the row's position and thumbnail uri, passing the viewer as root.
     */
    public interface ItemAdapter {
        View onCreateItem(int index, Uri uri, ViewGroup root);
        View onCreateItem(int index, String uri, ViewGroup root);
    }

    /**
     * Identifies a bound item; it is set as the tag of each adapter-created view and handed back
     * to onOrderChanged.
     */
    public static class ImageInfo {
        public ImageInfo(String uri, String id, int index) {
        }
    }

    /**
     * Called on touch up when a drag ends in a different slot from where it started, with the
     * wrapped item view, its ImageInfo and the new slot.
     */
    public interface OnOrderChangedListener {
        void onOrderChanged(View deletedItem, ImageInfo idDeleted, int index);
    }

    public List<OnOrderChangedListener> orderChangeListeners = new ArrayList<>();

    /**
     * Adds rather than replaces, so several listeners can be registered; a listener already in the
     * list (by equals) is not added twice.
     */
    public void setOnOrderChangedListener(OnOrderChangedListener listener) {
        if (!orderChangeListeners.contains(listener)) {
            orderChangeListeners.add(listener);
        }
    }

    /**
     * Top-left corner of one grid slot, filled in by onLayout and used as the animation target
     * while dragging.
     */
    public class Position {
        public int x;
        public int y;
    }

    /**
     * Slot the dragged container held when the drag began; touch up compares against it to decide
     * whether to notify listeners.
     */
    public int translatedPositionOnDown;
    /**
     * Slot occupant found on the last move event; neighbours are reshuffled only when this
     * changes, and touch up resets it to null.
     */
    public View previousDestination;
    /**
     * Wrapper added around each item: the item is its first child, a delete button is aligned to
     * its right edge, and while edit mode is on the wrapper moves itself under the finger.
     */
    public class DragContainer extends RelativeLayout {

        public View child;
        public float initX;
        public float initY;
        /**
         * This container's current grid slot; updatePosition keeps it equal to the container's
         * entries in both maps.
         */
        public int translatedPosition;
        public View deleteButton;
        public Paint textPaint;
        public Random random;
        private ImageViewer getImageViewer() {
            return ImageViewer.this;
        }


        public DragContainer(Context context, View child) {
            super(context);
            random = new Random();
            Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setStrokeWidth(10);
            textPaint.setTextSize(50);
            addView(child);
            this.child = child;
            deleteButton = new DeleteButton(ImageViewer.this, getContext());
            ((DeleteButton) deleteButton).setImageResource(R.drawable.ic_close_black_24px);
            RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_RIGHT);
            deleteButton.setLayoutParams(params);
            // The button takes the item's tag. It stays invisible but still takes up space unless
            // edit mode was on when the item was added.
            if (deleteButton != null) {
                addView(deleteButton);
                deleteButton.setTag(child.getTag());
                if (!attractAttention) {
                    deleteButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While edit mode is off nothing is intercepted, so the touch goes to the item's own
            // views.
            if (attractAttention) {
                boolean retVal = super.onInterceptTouchEvent(ev);

                // Intercepting means this container now owns the gesture, so it is marked as the
                // dragged child.
                if (retVal) {
                    onDragStarted(this);
                }
                return retVal;
            } else {
                return false;
            }
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (attractAttention) {

                invalidate();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Touch point inside the container; move events shift the translation by the
                    // finger's offset from this point, which keeps the grabbed spot under the
                    // finger.
                    initX = event.getX();
                    initY = event.getY();
                    onDragStarted(this);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setTranslationY(getTranslationY() + event.getY() - initY);
                    setTranslationX(getTranslationX() + event.getX() - initX);

                    // Slot this container held before this move, read from the container-to-slot
                    // map.
                    int index = translatedViewIndices.get(this);

                    // Hit rects are in the parent's coordinates and include the current
                    // translation, so they reflect where the containers are drawn now.
                    getHitRect(sourceHitRect);

                    int newTranslatedPosition = translatedPosition;
                    boolean intersected = false;
                    // Walks slots 0 to childCount-1 and stops at the first other container whose
                    // overlap with this one covers more than half of that container's area; if
                    // none qualifies, the target stays this container's own slot.
                    for (int i = 0; i < ImageViewer.this.getChildCount(); i++) {
                        DragContainer view = translatedIndices.get(i);
                        if (view == null) {
                            continue;
                        }
                        if (view == this) {
                            continue;
                        }
                        view.getHitRect(destHitRect);
                        tmpRect.set(sourceHitRect.left, sourceHitRect.top, sourceHitRect.right, sourceHitRect.bottom);
                        if (tmpRect.intersect(destHitRect)) {
                            // intersectingArea holds the other container's whole area and
                            // sourceArea holds the overlap that intersect left in tmpRect.
                            // Example: a 300x300 neighbour (90000) needs an overlap above 45000,
                            // such as 200x250.
                            int intersectingArea = destHitRect.width() * destHitRect.height();
                            int sourceArea = tmpRect.width() * tmpRect.height();
                            if (sourceArea > intersectingArea * .50f) {
                                intersected = true;
                            }
                        }
                        if (intersected) {
                            newTranslatedPosition = view.translatedPosition;
                            break;
                        }

                    }

                    // Reshuffling happens only when the target differs from the last move's
                    // target, so small moves over the same target do not restart the animations.
                    View destination = translatedIndices.get(newTranslatedPosition);
                    if (previousDestination != destination) {
                        updatedDragContainers.clear();
                        previousDestination = destination;
                        // Dragged forward: each container in slots index+1 through the target
                        // steps back one slot. Example: dragging from slot 1 onto slot 3 moves the
                        // occupants of slots 2 and 3 into 1 and 2, and the dragged container takes
                        // 3.
                        if (newTranslatedPosition > index) {
                            for (int i = index + 1; i <= newTranslatedPosition; i++) {
                                DragContainer v = translatedIndices.get(i);
                                updatedDragContainers.add(v);
                                v.translatedPosition--;

                                // A slot below zero wraps to the last slot.
                                if (v.translatedPosition < 0) {
                                    v.translatedPosition = v.getImageViewer().getChildCount() - 1;
                                }
                                Position position = v.getImageViewer().positions.get(v.translatedPosition);
                                v.animate().x(position.x).y(position.y);
                            }
                        } else if (newTranslatedPosition < index){
                            for(int i = newTranslatedPosition; i < index; i++) {
                                DragContainer v = translatedIndices.get(i);
                                updatedDragContainers.add(v);
                                v.translatedPosition++;
                                if (v.translatedPosition == v.getImageViewer().getChildCount()) {
                                    v.translatedPosition = 0;
                                }
                                Position position = v.getImageViewer().positions.get(v.translatedPosition);
                                v.animate().x(position.x).y(position.y);
                            }
                        }
                        // The maps are written only after all shifts, so translatedIndices reads
                        // inside the loops above still see the old slot owners.
                        for (DragContainer updatedDragContainer : updatedDragContainers) {
                            updatedDragContainer.getImageViewer().translatedIndices.put(updatedDragContainer.translatedPosition, updatedDragContainer);
                            updatedDragContainer.getImageViewer().translatedViewIndices.put(updatedDragContainer, updatedDragContainer.translatedPosition);
                            updatedDragContainer.invalidate();
                        }
                        // The dragged container claims the target slot in both maps; its view
                        // keeps following the finger until touch up.
                        updatePosition(newTranslatedPosition);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Ends the drag: normal drawing order resumes and the container animates to
                    // its slot's recorded corner.
                    currentIndex = -1;
                    previousDestination = null;
                    Position position = positions.get(this.translatedPosition);
                    animate().x(position.x).y(position.y);

                    // Listeners hear only of drops in a slot other than the one held at touch
                    // down; getChildAt(0) is the wrapped item view, and items with no tag are
                    // skipped.
                    if (translatedPositionOnDown != translatedPosition) {
                        for (OnOrderChangedListener listener : orderChangeListeners) {
                            ImageInfo tag = (ImageInfo)this.getTag();
                            if (tag != null) {
                                listener.onOrderChanged(getChildAt(0), tag, translatedPosition);
                            }
                        }
                    }
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Writes this container into both maps at newPosition; the entry at the old slot in
         * translatedIndices stays until another container is put there.
         */
        public void updatePosition(int newPosition) {
            translatedPosition = newPosition;
            translatedIndices.put(translatedPosition, this);
            translatedViewIndices.put(this, translatedPosition);
        }

        /**
         * Returns the wrapped item's tag, so the ImageInfo set on the adapter view is seen from
         * the container and, through DeleteButton.getTag, from its delete button.
         */
        @Override
        public Object getTag() {
            return child.getTag();
        }
    }

    /**
     * Builds item views; while it is null, cursor binding adds nothing.
     */
    public ItemAdapter adapter;
    /**
     * Edit mode: enables dragging and shows the delete buttons; set by setRequestAttention.
     */
    public boolean attractAttention;
    public boolean mayEdit;
    /**
     * Maps a slot number to its corner; addView creates one entry per item and onLayout fills in
     * the values.
     */
    public final SparseArray<Position> positions = new SparseArray<>();

    public ImageViewer(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
        // Copies the current getMaxItems() value into the helper's listCount before init reads the
        // XML attributes.
        this.cursorAwarenessHelper.listCount = getMaxItems();
        init(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
        this.cursorAwarenessHelper.listCount = getMaxItems();
        init(context, attrs);
    }

    public ImageViewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChildrenDrawingOrderEnabled(true);
        this.cursorAwarenessHelper.listCount = getMaxItems();
        init(context, attrs);
    }

    /**
     * Binds cursor rows to item views; the row is read on the calling thread, and view creation
     * and addView are posted to the UI thread.
     */
    public CursorAwarenessHelper cursorAwarenessHelper = new CursorAwarenessHelper() {
        @Override
        public void onBindItem(final BasicReader reader) {
            // Column values are read before post, while the reader is still positioned on this
            // row.
            final String uri = reader.get("thumbnail_image");
            final int position = reader.getInt("position");
            final String id = reader.getId();
            final ImageInfo info = new ImageInfo(uri, id, position);
            post(() -> {
                if (ImageViewer.this.adapter != null) {
                    setVisibility(VISIBLE);
                    View child = ImageViewer.this.adapter.onCreateItem(position, uri, ImageViewer.this);
                    child.setTag(info);
                    // Goes through addView(View), which wraps the item in a DragContainer and
                    // appends it as the last slot.
                    addView(child);
                }
            });
        }

        @Override
        public ViewGroup getContainer() {
            return ImageViewer.this;
        }
    };

    public ItemAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setDataInputType(String newDataInputType) {

    }

    @Override
    public boolean mayRequestAttention() {
        return this.mayEdit;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerForUpdates();
    }

    public final void registerForUpdates() {
        Uri uri = this.cursorAwarenessHelper.uri;
        // Observe only when neither the uri nor the column name still waits for cursor variables
        if (uri != null && !VariableUtil.hasVariablePart(uri)) {
            String columnName = this.cursorAwarenessHelper.columnName;
            if (!(columnName != null && columnName.startsWith("${"))) {
                // The callbacks run on the main looper and reload the helper's content.
                // Registration passes notifyForDescendants false, so only changes reported for
                // this exact uri trigger it.
                ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        cursorAwarenessHelper.updateContent();
                    }
                };
                this.cursorAwarenessHelper.contentObserver = observer;
                this.cursorAwarenessHelper.contentResolver.registerContentObserver(this.cursorAwarenessHelper.uri, false, observer);
                // Initial load, since the observer fires only on later changes.
                this.cursorAwarenessHelper.updateContent();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the observer stored by the last registerForUpdates call; nothing happens if
        // no observer was stored or there is no resolver.
        ContentObserver contentObserver = this.cursorAwarenessHelper.contentObserver;
        if (contentObserver != null) {
            ContentResolver contentResolver = this.cursorAwarenessHelper.contentResolver;
            if (contentResolver != null) {
                contentResolver.unregisterContentObserver(contentObserver);
            }
        }
    }

    /**
     * Resolves placeholders from the given cursor. A column name starting with ${ is replaced by
     * the cursor's value in the column named by VariableUtil.getVariable, and variable parts of
     * the uri are filled from the cursor.
     */
    @Override
    public void onCursorReady(Cursor newCursor) {
        boolean updateNeeded = false;
        String columnName = this.cursorAwarenessHelper.columnName;
        if (columnName != null && columnName.startsWith("${")) {
            String variable = VariableUtil.getVariable(this.cursorAwarenessHelper.columnName);
            if (!TextUtils.isEmpty(variable)) {
                this.cursorAwarenessHelper.columnName = newCursor.getString(newCursor.getColumnIndex(variable));
                updateNeeded = true;
            }
        }
        if (VariableUtil.hasVariablePart(this.cursorAwarenessHelper.uri)) {
            this.cursorAwarenessHelper.uri = Uri.parse(VariableUtil.replaceInString(this.cursorAwarenessHelper.uri.toString(), newCursor));
            updateNeeded = true;
        }
        // When attached, registerForUpdates both observes and loads. When detached, only a load
        // happens, and onAttachedToWindow registers later.
        if (updateNeeded) {
            if (isAttachedToWindow())
                registerForUpdates();
            else
                this.cursorAwarenessHelper.updateContent();
        }
    }

    // Draws the dragged child last so it stays on top of the others
    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Swaps the dragged child with the last drawing position. Example: with 4 children and
        // currentIndex 1, positions 0 to 3 draw children 0, 3, 2, 1, so child 1 is drawn on top.
        int returnValue;
        if (currentIndex == drawingPosition) {
            returnValue = childCount - 1;
        } else if (drawingPosition == childCount - 1 && currentIndex != -1) {
            returnValue = currentIndex;
        } else {
            returnValue = super.getChildDrawingOrder(childCount, drawingPosition);
        }
        return returnValue;
    }

    /**
     * Marks a drag start: it remembers the slot for the touch-up comparison, makes this child draw
     * last, and stops the parent from intercepting the rest of the gesture.
     */
    private void onDragStarted(DragContainer container) {
        translatedPositionOnDown = container.translatedPosition;
        currentIndex = indexOfChild(container);
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    /**
     * Scratch rects reused on every move event.
     */
    public Rect sourceHitRect = new Rect();
    public Rect destHitRect = new Rect();
    /**
     * Container-to-slot and slot-to-container maps; updatePosition keeps the two in step.
     */
    public Map<DragContainer, Integer> translatedViewIndices = new HashMap<>();
    public SparseArray<DragContainer> translatedIndices = new SparseArray<>();
    public Rect tmpRect = new Rect();
    /**
     * Containers shifted on the current move, collected so the maps are written after all of them
     * have moved.
     */
    public final ArrayList<DragContainer> updatedDragContainers = new ArrayList<>();

    /**
     * Item limit; at -1, the limit check in addView(View, int) never matches, since child counts
     * are not negative.
     */
    public int maxItems = -1;

    public int getMaxItems() { return maxItems; }

    /**
     * Gaps in pixels between rows and between columns.
     */
    public int vPadding = 40;
    public int hPadding = 40;
    /**
     * Grid shape: onLayout starts a new row after every numberOfColumns items, and onMeasure
     * divides the height into numberOfRows cells.
     */
    public int numberOfColumns = 3;
    public int numberOfRows = 2;

    /**
     * Child index of the dragged container, or -1 when no drag is in progress; read by
     * getChildDrawingOrder.
     */
    public int currentIndex = -1; // set in DragContainer

    /**
     * Reads the CursorAware uri and column name and the ImageViewer adapter class name from XML;
     * each TypedArray is recycled in finally even if reading or instantiating throws.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.cursorAwarenessHelper.contentResolver = context.getContentResolver();
        TypedArray cursorAwareArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CursorAware, 0, 0);
        try {
            String uri = cursorAwareArray.getString(R.styleable.CursorAware_uri);
            // An empty uri attribute leaves the helper's uri unset, and registerForUpdates then
            // registers nothing.
            if (!TextUtils.isEmpty(uri)) {
                this.cursorAwarenessHelper.uri = Uri.parse(uri);
            }
            this.cursorAwarenessHelper.columnName = cursorAwareArray.getString(R.styleable.CursorAware_columnName);
        } finally {
            cursorAwareArray.recycle();
        }
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageViewer,0, 0);
        try {
            String adapterType = ta.getString(R.styleable.ImageViewer_adapter);
            if (!TextUtils.isEmpty(adapterType)) {
                this.adapter = (ItemAdapter)ViewGroupUtilsApi14.newInstance(adapterType);
            }
        } finally {
            ta.recycle();
        }
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setRequestAttention(boolean attractAttention) {
        this.attractAttention = attractAttention;
        for (int i = 0; i < getChildCount(); i++) {
            DragContainer container = (DragContainer)getChildAt(i);
            if (this.attractAttention) {
                container.deleteButton.setVisibility(VISIBLE);
            } else {
                container.deleteButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setMayRequestAttention(boolean mayRequestAttention) {
        this.mayEdit = mayRequestAttention;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children left to right, starting a new row after every numberOfColumns, and
        // stores each slot's corner in positions for drag animations. Example: with padding 0,
        // 300-pixel cells and hPadding 40, slots 0 to 2 sit at x 0, 340 and 680, and slot 3 starts
        // the next row at x 0.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int maxCeiling = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            Position position = positions.get(i);
            // Slots without a Position entry are laid out but not recorded.
            if (position != null) {
                position.x = left;
                position.y = top;
            }
            left += child.getMeasuredWidth() + hPadding;
            maxCeiling = Math.max(maxCeiling, child.getMeasuredHeight());
            if ((i + 1) % numberOfColumns == 0) {
                left = getPaddingLeft();
                // The next row starts below the tallest child measured so far, plus vPadding.
                top = top +  maxCeiling + vPadding;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With children, each cell is sized exactly from the column and row counts, and the view
        // is made tall enough for all rows. Example: 1000x600 with 3 columns, 2 rows and 40
        // padding gives cells of 306x280 (920/3 and 560/2); 4 children need 2 rows, so the height
        // is 280*2+40 = 600.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int myWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int myHeight = View.MeasureSpec.getSize(heightMeasureSpec);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // A fixed width or height in the layout params caps the measured size; match_parent
            // and wrap_content are negative and leave the spec size in place.
            if (layoutParams != null) {
                if (layoutParams.width > 0) {
                    myWidth = Math.min(layoutParams.width, myWidth);
                }
                if (layoutParams.height > 0) {
                    myHeight = Math.min(layoutParams.height, myHeight);
                }
            }

            int availableWidth = myWidth - (hPadding * (numberOfColumns - 1));
            int availableHeight = myHeight - (vPadding * (numberOfRows - 1));

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(availableWidth / numberOfColumns, View.MeasureSpec.EXACTLY);
            int itemHeight = availableHeight / numberOfRows;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);

            for (int x = 0; x < getChildCount(); x++) {
                View child = getChildAt(x);
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }
            // Rows round up: childCount divided by the column count, plus one for a partial row.
            int rows = (getChildCount() / numberOfColumns) + Math.min(1, (getChildCount() % numberOfColumns));
            myHeight = (itemHeight * Math.max(1,rows)) + (vPadding * (rows - 1));
            setMeasuredDimension(myWidth, myHeight);
        }
    }

    @Override
    public void addView(View child, int index) {
        // A plain item is wrapped in a DragContainer inserted at slot index; a container passed in
        // goes straight to the base class.
        if (!(child instanceof DragContainer)) {
            DragContainer view;
            // At the limit, the container in the last slot is removed to make room; otherwise a
            // new slot corner entry is created.
            if (getChildCount() == getMaxItems()) {
                removeView(translatedIndices.get(getChildCount() - 1));
            } else {
                positions.put(getChildCount(), new Position());
            }
            // Containers at or after index move up one slot so the new item can take index; each
            // updatePosition overwrites the map entry of the slot it moves into.
            for (int i = 0; i < getChildCount(); i++) {
                view = (DragContainer) getChildAt(i);
                if (view.translatedPosition >= index) {
                    view.updatePosition(view.translatedPosition + 1);
                }
            }
            DragContainer container = new DragContainer(getContext(), child);
            container.updatePosition(index);
            child = container;
        }
        super.addView(child, index);
    }


    @Override
    public void addView(View child) {
        // Appends the item, wrapped in a new DragContainer, and gives it the slot equal to its
        // child index.
        DragContainer container = new DragContainer(getContext(), child);
        // ViewGroup.addView(View) delegates to addView(View, int) with -1, and that override
        // passes a DragContainer straight to the base class, so the item is not wrapped twice and
        // no slots shift.
        super.addView(container);
        int position = indexOfChild(container);
        container.translatedPosition = position;
        translatedViewIndices.put(container, position);
        translatedIndices.put(position, container);
        // Adds a corner entry for onLayout to fill; the item limit is not checked on this path.
        positions.put(position, new Position());
    }

}
