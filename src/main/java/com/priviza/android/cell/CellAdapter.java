/*
 * A RecyclerView adapter that shows cursor rows mixed with extra cells and maps each adapter
 * position to a view type. Cells register through addCell or addFooterCell and get integer types,
 * which the maps below link to and from each cell. Normal types count up from 0 and footer types
 * count down from -2. The item count is the cursor count plus footers plus the positions the index
 * resolver adds for top and repeating behavior cells. getItemViewType chooses footers for the last
 * positions, then a behavior cell whose position rule matches, then the first cell that accepts
 * the row. The adapter also passes itself to each holder as a CursorGetter, and expands or
 * collapses groups of an ExpandableCursor, notifying the changed range.
 */
package com.priviza.android.cell;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FormSubmitter;
import com.priviza.android.form.Selectable;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.Page;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ExpandableCursor;
import com.priviza.android.script.Behavior;
import com.priviza.android.state.State;
import com.priviza.android.state.StateProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellAdapter<T> extends RecyclerView.Adapter<CellAdapter.CellViewHolder>
        implements CursorViewHandler<RecyclerView>, CursorGetter, Selectable {

    /**
     * Values for mode, which setSelectionMode stores.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;

    /**
     * Values for mErrorState, which every holder receives on bind.
     */
    public static final int ERROR_STATE_NONE = 0;
    public static final int ERROR_STATE_NO_CONNECTION = 1;
    public static final int ERROR_STATE_BAD_REQUEST = 2;

    /**
     * When true, swapCursor closes the cursor it replaces.
     */
    public boolean closeOnNewCursor;
    public int mode;
    /**
     * The item count last reported to RecyclerView. Re-swapping the same cursor uses it to work
     * out which range was inserted or removed.
     */
    public int size;
    public Cursor mData;
    public T mCellData;

    public int mErrorState;

    public boolean mSetupFinished;

    /**
     * Only addFooterCell increments this, so it counts footer cells.
     */
    public int mNumberOfAdditionalCells;
    public boolean mHasFooter;
    /**
     * Equals the first footer type: footerTypeCounter starts at -1 and is decremented before use.
     */
    public static final int FOOTER_TYPE = -2;
    public int mMaxSpan = 1;
    /**
     * addCell casts this field to BehaviorIndexResolver when a cell has a behavior, so it must
     * hold that type while such cells are added.
     */
    public IndexResolver mIndexResolver = new BehaviorIndexResolver();
    
    public FormSubmitter formSubmitter;
    public FieldInput inputField;
    public List<String> selections = new ArrayList<>();

    public static class Header {
        /**
         * getHeaderStateForCurrentPosition returns this value when the cursor is not an
         * ExpandableCursor.
         */
        public static final Header NULL = new Header(new State(null), -1);

        public Header(State state, int position) {
        }
    }

    /**
     * Used by the GridLayoutManager that setupView creates, so each position's span comes from its
     * cell.
     */
    public final GridLayoutManager.SpanSizeLookup mSizeLookup = new SectionSpan();

    /**
     * Converts adapter positions, which include behavior cells, into cursor rows, and reports how
     * many extra positions those cells add.
     */
    public interface IndexResolver {
        Cursor moveIntoPosition(int position, Cursor cursor, Behavior behavior);

        int getAdditionalCellCount(int numberOfCells);

        Cursor getItemAtPositionForTypeResolution(int position, Cursor cursor);
    }

    public static class BehaviorIndexResolver implements IndexResolver {

        /**
         * Only one repeating and one top behavior are kept. addCell overwrites these fields, so
         * the last registered of each kind wins.
         */
        public Behavior repeatingBehavior;
        public Behavior topBehavior;

        @Override
        public int getAdditionalCellCount(int count) {
            int addedCells = 0;
            if (topBehavior != null) {
                addedCells++;
            }
            if (repeatingBehavior != null) {
                // repeatAfter must not be 0 here. With count 11 and repeatAfter 3, this adds 3
                // cells, on top of the top cell when one is set.
                int divisor = repeatingBehavior.repeatAfter;
                addedCells += count / divisor;
            }
            return addedCells;
        }


        @Override
        public Cursor moveIntoPosition(int position, Cursor cursor, Behavior param) {
            int offset = 0;
            // A top cell that is not data-aware takes position 0, so every later position shifts
            // back by one row. Position 0 itself gets no shift.
            if (topBehavior != null && !topBehavior.dataAware && position > 0) {
                offset++;
            }
            if (repeatingBehavior != null && !repeatingBehavior.dataAware) {
                // Each repeating slot at or before this position shifts it back one more row. With
                // a top cell and repeatAfter 3, position 8 gets offset 1 + 9 / 4 = 3 and reads row
                // 5.
                offset += (position + 1) / (repeatingBehavior.repeatAfter + 1);
            }

            // Clamped so the row never falls below 0.
            cursor.moveToPosition(Math.max(0, position - offset));
            return cursor;
        }

        @Override
        public Cursor getItemAtPositionForTypeResolution(int position, Cursor data) {
            // Returns the cursor unchanged. getItemViewType positions it before calling this.
            return data;
        }
    }

    /**
     * Maps each position to the same cursor row and adds no extra positions.
     */
    public static class DefaultIndexResolver implements IndexResolver {

        @Override
        public Cursor moveIntoPosition(int position, Cursor cursor, Behavior param) {
            cursor.moveToPosition(position);
            return cursor;
        }

        @Override
        public int getAdditionalCellCount(int numberOfCells) {
            return 0;
        }

        @Override
        public Cursor getItemAtPositionForTypeResolution(int position, Cursor data) {
            return data;
        }
    }

    /**
     * Normal types start at 0 and footer types at -2, which leaves -1 free as the "no match" value
     * in getBehavioralCellIfAppliesToPosition.
     */
    public int typeCounter = -1;
    public int footerTypeCounter = -1;

    public interface Cell<T> {

        boolean accepts(T cellData, Cursor cursor);

        CellViewHolder onCreateViewHolder(T cellData, IndexResolver resolver, String search, ViewGroup parent, int type);

        boolean behaviorMatches(int position);

        void onCursorChange(Cursor cursor);

        Behavior getBehavior();

        int getSpanSize(int maxSpan);

    }

    /**
     * Holds non-behavior cells and footers in registration order. getItemViewType tests accepts in
     * this order, and swapCursor notifies these cells only.
     */
    public final List<Cell<T>> mCellCreators = new ArrayList<>();
    /**
     * Maps a footer index (0, 1, …) to its type. Type -2 is index 0 and type -3 is index 1.
     */
    public final Map<Integer, Integer> mFooterIndexMap = new HashMap<>();
    /**
     * A HashMap, so when several behavior cells match one position, which one wins is not ordered.
     */
    public final Map<Integer, Cell<T>> mBehavioralCellMap = new HashMap<>();
    public final Map<Integer, Cell<T>> mCellCreatorMap = new HashMap<>();
    public final Map<Cell, Integer> mCellCreatorMapReverse = new HashMap<>();
    /**
     * Each pair holds a cursor and a position. The whole list goes to every holder on bind.
     */
    public List<Pair<Cursor, Integer>> additionalCursors;
    public String mSearch;

    public static abstract class CellViewHolder<T> extends RecyclerView.ViewHolder {

        public T mData;
        public IndexResolver mResolver;

        public CellViewHolder(View itemView, T adapterData, IndexResolver resolver) {
            super(itemView);
            mData = adapterData;
            mResolver = resolver;
        }

        public T getData() {
            return mData;
        }

        public IndexResolver getResolver() {
            return mResolver;
        }

        /**
         * The shorter overloads fill in no error state, then null for the form submitter and the
         * extra cursors.
         */
        public void setData(CursorGetter cursor) {
            setData(cursor, ERROR_STATE_NONE);
        }

        public void setData(CursorGetter cursor, int errorState) {
            setData(cursor, errorState, null, null);
        }

        public abstract void setData(CursorGetter cursor, int errorState, FormSubmitter formSubmitter, List<Pair<Cursor, Integer>> additionalCursors);
    }

    public CellAdapter(int maxSpan) {
        mMaxSpan = maxSpan;
    }

    public CellAdapter(T cellData, int maxSpan) {
        mCellData = cellData;
        mMaxSpan = maxSpan;
    }

    @Override
    public boolean canHandleView(View view) {
        return view instanceof RecyclerView;
    }

    /**
     * Sets up a default GridLayoutManager using the max span if the RecyclerView has no
     * LayoutManager yet, then attaches this adapter to it.
     *
     * @param view RecyclerView to prepare this adapter for
     * @return always true
     */
    @Override
    public boolean setupView(RecyclerView view) {
        // An existing layout manager is left as is, so the max span, span lookup and orientation
        // apply only to one built here.
        if (view.getLayoutManager() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), getMaxSpan());
            layoutManager.setSpanSizeLookup(getSizeLookup());
            layoutManager.setOrientation(getOrientation());
            view.setLayoutManager(layoutManager);
        }
        view.setAdapter(this);
        return true;
    }

    public int getOrientation() {
        return orientation;
    }

    public int orientation = LinearLayoutManager.VERTICAL;

    public int getMaxSpan() {
        return mMaxSpan;
    }

    public void setSearch(String search) {
        this.mSearch = search;
    }

    public void addFooterCell(Cell<T> cell) {
        // Footers get types -2, -3 and so on, stored at index |type| - 2, which gives 0, 1 and so
        // on. They also join mCellCreators and raise the item count by one each.
        int type = getNextFooterType();
        mCellCreatorMap.put(type, cell);
        mCellCreatorMapReverse.put(cell, type);
        mCellCreators.add(cell);
        mFooterIndexMap.put(Math.abs(type) - 2, type);
        mHasFooter = true;
        mNumberOfAdditionalCells += 1;
    }

    public void addCell(Cell... cells) {
        for (Cell cell : cells) {
            int type = getNextType();
            Behavior behavior = cell.getBehavior();
            // Behavior cells stay out of mCellCreators, so only their position rule selects them,
            // never accepts. A behavior that is neither "top" nor repeating is still mapped but is
            // not set on the resolver.
            if (behavior != null) {
                mBehavioralCellMap.put(type, cell);
                if (behavior.expression.equals("top")) {
                    ((BehaviorIndexResolver) mIndexResolver).topBehavior = behavior;
                } else if (behavior.isRepeatingBehavior) {
                    ((BehaviorIndexResolver) mIndexResolver).repeatingBehavior = behavior;
                }
            } else {
                mCellCreators.add(cell);
            }

            mCellCreatorMap.put(type, cell);
            mCellCreatorMapReverse.put(cell, type);
        }
    }

    public int getNextFooterType() {
        return --footerTypeCounter;
    }

    public int getNextType() {
        return ++typeCounter;
    }

    @Override
    public void initialize(Context context, Bundle arguments, Page.CellsInfo cellsInfo) {
        // Runs once per adapter. The max span is taken from cellsInfo only while it is still 1,
        // the value a constructor can also set.
        if (!mSetupFinished) {
            if (getMaxSpan() == 1) {
                setMaxSpan(cellsInfo.maxSpan);
            }
            setOrientation(cellsInfo.orientation);
            onCreateCells(context, arguments, cellsInfo);
            mSetupFinished = true;
        }
    }

    public void onCreateCells(Context context, Bundle arguments, Page.CellsInfo cellsInfo) {
        for (CellInfo cellInfo : cellsInfo.cells) {
            CardCell cardCell = new CardCell(cellInfo);
            cardCell.initialize(arguments);

            // Cells with a "bottom" behavior become footers in list order. All others, including
            // top and repeating cells, go through addCell.
            if (cellInfo.behavior != null && cellInfo.behavior.expression.equals("bottom")) {
                addFooterCell(cardCell);
            } else {
                addCell(cardCell);
            }
        }
    }

    @Override
    public void swapCursor(Cursor newCursor, Map<String, ?> extras) {
        if (extras != null) {
            // When extras are present but lack the key, formSubmitter becomes null.
            formSubmitter = (FormSubmitter) extras.get(FormSubmitter.class.getName());
        }
        swapCursor(newCursor);
    }

    @Override
    public void swapCursor(Cursor newCursor) {
        final Cursor oldCursor = mData;
        boolean isSwapping = !ViewGroupUtilsApi14.areEqual(oldCursor, newCursor);

        if (isSwapping) {
            // A real swap closes the old cursor only when asked to, tells each creator cell,
            // refreshes everything and records the new count.
            if (closeOnNewCursor && null != oldCursor) {
                oldCursor.close();
            }

            mData = newCursor;

            for (Cell<T> cell : mCellCreators) {
                cell.onCursorChange(mData);
            }

            notifyDataSetChanged();
            size = getItemCount();
        }

        // Same cursor: notify only the change in item count.
        if (mData != null && !isSwapping) {
            int newSize = getItemCount();
            // Only the tail changes. From 10 to 7 items this removes 3 at position 7, and from 7
            // to 10 it inserts 3 at position 7. With equal counts it inserts an empty range.
            if (size > newSize) {
                int diff = size - newSize;
                notifyItemRangeRemoved(newSize, diff);
            } else {
                int diff = newSize - size;
                notifyItemRangeInserted(size, diff);
            }

            size = newSize;
        }

    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType must have been registered. Each cell receives the shared cell data, the
        // resolver and the search text.
        return mCellCreatorMap.get(viewType).onCreateViewHolder(mCellData, mIndexResolver, mSearch, parent, viewType);
    }

    public void setCellData(T cellData) {
        mCellData = cellData;
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        // The position is not passed on. The holder gets this adapter as its CursorGetter, along
        // with the resolver it was created with.
        holder.setData(this, mErrorState, formSubmitter, additionalCursors);
    }

    public void setErrorStateActive(int errorState) {
        mErrorState = errorState;
        if (mHasFooter) {
            // Only the last position is refreshed, which is the last footer when there are
            // several.
            int adapterPositionForFooter = getItemCount() - 1;
            notifyItemChanged(adapterPositionForFooter);
        }
    }

    public void setFormSubmitter(FormSubmitter formSubmitter) {
        this.formSubmitter = formSubmitter;
    }

    @Override
    public void setSelectionFieldInput(FieldInput inputField){
        this.inputField = inputField;
    }

    public void setIndexResolver(IndexResolver indexResolver) {
        mIndexResolver = indexResolver;
        // The position-to-row mapping changes, so every item is refreshed.
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public class SectionSpan extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            int viewType = getItemViewType(position);
            Cell<T> cellCreator = mCellCreatorMap.get(viewType);
            return cellCreator.getSpanSize(mMaxSpan);
        }
    }

    public Cell getCellForViewType(int viewType) {
        return mCellCreatorMap.get(viewType);
    }

    public int getBehavioralCellIfAppliesToPosition(int position) {
        for (Map.Entry<Integer, Cell<T>> entry : mBehavioralCellMap.entrySet()) {
            Cell<T> cell = entry.getValue();
            boolean result = cell.behaviorMatches(position);
            if (result) {
                // Returns the type of the first matching behavior cell, or -1, which is never a
                // registered type.
                return mCellCreatorMapReverse.get(cell);
            }
        }

        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With 10 rows, 1 footer, a top cell and repeatAfter 3: count is 11, the resolver adds 1 +
        // 11 / 3 = 4, and footerStart is 11 + 4 - 1 = 14.
        int count = mData.getCount() + mNumberOfAdditionalCells;
        int footerStart = count + mIndexResolver.getAdditionalCellCount(count) - mFooterIndexMap.size();
        // The last positions, one per footer, are footers when one exists. With 14 items and 1
        // footer, position 13 is footer index 0, which is type -2.
        if (position >= footerStart && mHasFooter) {
            // position - footerStart runs 0 to (number of footers - 1), matching the keys of
            // mFooterIndexMap.
            type = mFooterIndexMap.get(position - footerStart);
        } else {
            type = getBehavioralCellIfAppliesToPosition(position);
            if (type == -1) {
                // The cursor is moved to the adapter position itself. The resolver may then supply
                // a different cursor for the accepts checks.
                mData.moveToPosition(position);
                Cursor cursor = mIndexResolver.getItemAtPositionForTypeResolution(position, mData);

                // The first accepting cell wins. If none accepts, the type stays -1.
                for (Cell<T> cellCreator : mCellCreators) {
                    if (cellCreator.accepts(mCellData, cursor)) {
                        type = mCellCreatorMapReverse.get(cellCreator);
                        break;
                    }
                }
            }
        }
        return type;

    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            // Without a cursor the list is empty, footers included.
            return 0;
        }

        int addedItems = mNumberOfAdditionalCells;

        int count = mData.getCount() + addedItems;

        // The resolver counts from the total that already includes footers. With 10 rows, 1 footer
        // and repeatAfter 3 and no top cell, the result is 11 + 11 / 3 = 14.
        addedItems = mIndexResolver.getAdditionalCellCount(count);

        count += addedItems;
        return count;
    }

    public GridLayoutManager.SpanSizeLookup getSizeLookup() {
        return mSizeLookup;
    }

    public void setOrientation(int orientation) {
        // The value is only stored. setupView reads it when it builds a layout manager.
        if (orientation != this.orientation) {
            this.orientation = orientation;
        }
    }

    @Override
    public void setSelection(Object item) {

    }

    @Override
    public Object getSelection() {
        return null;
    }

    public void setMaxSpan(int maxSpan) {
        mMaxSpan = maxSpan;
    }

    public void selectItem() {

    }

    public void unSelectItem() {

    }

    public void setCloseOnNewCursor(boolean closeOnNewCursor) {
        this.closeOnNewCursor = closeOnNewCursor;
    }

    @Override
    public Cursor getCursor() {
        return mData;
    }

    public void setSelectionMode(int mode) {
        this.mode = mode;
    }

    public void setAdditionalCursors(Cursor... additionalCursors) {
        this.additionalCursors = new ArrayList<>();
        for (Cursor cursor : additionalCursors) {
            // Each cursor is paired with the position it has at the time of this call.
            this.additionalCursors.add(new Pair<>(cursor, cursor.getPosition()));
        }
    }

    public void addAdditionalCursor(Cursor cursor, int position) {
        if (additionalCursors == null) {
            additionalCursors = new ArrayList<>();
        }
        this.additionalCursors.add(new Pair<>(cursor, position));
    }

    public Header getHeaderStateForCurrentPosition(Context context) {
        Header result = Header.NULL;
        if (mData instanceof ExpandableCursor) {
            ExpandableCursor expandableCursor = (ExpandableCursor) mData;
            // Each group takes one position for its header, and an expanded group adds its item
            // count after it. The loop stops at the header whose range holds the current position.
            // With group A expanded with 2 items and group B collapsed, position 2 resolves to
            // header 0 and position 3 to header 3.
            int startPosition = mData.getPosition();

            int cursorIndex = -1;
            for (int i = 0; i < expandableCursor.allGroups.length; i++) {
                DataAccessor dataAccessor = expandableCursor.allGroups[i];
                if (startPosition > cursorIndex) {
                    cursorIndex++;
                    if (!expandableCursor.collapsedGroups.get(i)) {
                        int cursorEndIndex = cursorIndex + dataAccessor.getReader(expandableCursor.groupItemsKey).size();
                        if (cursorEndIndex >= startPosition) {
                            break;
                        } else {
                            cursorIndex = cursorEndIndex;
                            continue;
                        }
                    }
                } else if (startPosition == cursorIndex) {
                    break;
                }
            }

            int current = mData.getPosition();
            // The cursor moves to the header row only to read its state, and then returns to where
            // it was.
            mData.moveToPosition(cursorIndex);
            result = new Header(StateProvider.getInstance(context).getState(mData), cursorIndex);
            mData.moveToPosition(current);
        }
        return result;
    }

    public void expand(Object collapsedGroupIdentifier) {
        Cursor data = this.mData;
        if (data instanceof ExpandableCursor) {
            ExpandableCursor expandableCursor = (ExpandableCursor) data;
            ExpandableCursor.UpdateInfo updateInfo = expandableCursor.expand(collapsedGroupIdentifier);
            // The inserted range comes from the cursor's own UpdateInfo.
            notifyItemRangeInserted(updateInfo.start, updateInfo.size);
        }
    }

    public void collapse(int cursorStart) {
        Cursor data = this.mData;
        if (data instanceof ExpandableCursor) {
            ExpandableCursor expandableCursor = (ExpandableCursor) data;
            ExpandableCursor.UpdateInfo updateInfo = expandableCursor.collapse(cursorStart);
            notifyItemRangeRemoved(updateInfo.start, updateInfo.size);
        }
    }

    public ExpandableCursor.UpdateInfo toggle(Object groupIdentifier) {
        Cursor data = this.mData;
        ExpandableCursor.UpdateInfo updateInfo = null;
        if (data instanceof ExpandableCursor) {
            ExpandableCursor expandableCursor = (ExpandableCursor) data;
            Boolean result = expandableCursor.isGroupExpanded(groupIdentifier);
            // A null result means the group is unknown, so nothing changes or is notified. The
            // method returns null when the cursor is not an ExpandableCursor.
            if (result != null) {
                if (result) {
                    updateInfo = expandableCursor.collapse(groupIdentifier);
                } else {
                    updateInfo = expandableCursor.expand(groupIdentifier);
                }
            } else {
                updateInfo = ExpandableCursor.UpdateInfo.NO_UPDATE;
            }

            if (updateInfo != ExpandableCursor.UpdateInfo.NO_UPDATE) {
                if (updateInfo.isExpand) {
                    notifyItemRangeInserted(updateInfo.start, updateInfo.size);
                } else {
                    notifyItemRangeRemoved(updateInfo.start, updateInfo.size);
                }
            }
        }
        return updateInfo;
    }

}
