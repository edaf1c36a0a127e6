package com.priviza.android.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.util.Pair;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.util.StringUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Cursor over a collection of groups whose child rows can be collapsed or expanded.
 * <p>
 * The constructor takes a data accessor of all the groups. Each group must be able to return
 * another data reader when queried for the collection of its children, named by the
 * groupItemsKey constructor parameter. Each group must also have a title, looked up with the
 * groupTitleKey constructor parameter. Every group takes one row, plus one row per child while
 * it is expanded. All groups start collapsed.
 */
public class ExpandableCursor extends DataAccessorCursor {
    /**
     * Describes the row range to notify when a group changes state. start is the first child row
     * and size is the group's child count.
     */
    public static class UpdateInfo {
        public static final UpdateInfo NO_UPDATE = new UpdateInfo(0, 0, false);

        public final int start;
        public final int size;
        public final boolean isExpand;

        public UpdateInfo(int start, int size, boolean isExpand) {
            this.start = start;
            this.size = size;
            this.isExpand = isExpand;
        }
    }

    public String groupItemsKey;
    public DataAccessor[] allGroups;
    public BitSet collapsedGroups;
    public Map<String, Pair<Integer, DataAccessor>> groups = new HashMap<>();

    /**
     * @param primaryDataAccessor   accessor listing all groups
     * @param groupTitleKey         key of the title within each group
     * @param groupItemsKey         key of the collection of child items within each group
     */
    public ExpandableCursor(DataAccessor primaryDataAccessor, String groupTitleKey, String groupItemsKey) {
        // Every item of the primary accessor must be a JSONDataAccessor, or the cast below throws
        // ClassCastException.
        super(primaryDataAccessor);

        this.groupItemsKey = groupItemsKey;

        final List<DataAccessor> collectGroups = new ArrayList<>();
        primaryDataAccessor.forEachItem(d -> {
            DataAccessor group = new JSONDataAccessor(((JSONDataAccessor) d).object);
            // Titles are keyed by String.valueOf, so a missing title becomes "null". A repeated
            // title overwrites the earlier map entry, but both groups still take rows.
            String actualKey = String.valueOf(group.get(groupTitleKey));
            // The stored index is the group's position in allGroups and its bit in
            // collapsedGroups.
            groups.put(actualKey, new Pair<>(collectGroups.size(), group));
            collectGroups.add(group);
            return false;
        });
        allGroups = collectGroups.toArray(new DataAccessor[collectGroups.size()]);
        collapsedGroups = new BitSet(allGroups.length);
        // A set bit means collapsed, so every group starts with only its title row counted.
        collapsedGroups.set(0, allGroups.length);
    }

    /**
     * Returns null for a null cursor, a cursor of another kind, a SQLite cursor without a "json"
     * column, or one with no rows. The SQLite branch moves the cursor through all its rows.
     */
    public static ExpandableCursor createIfPossible(Cursor sqliteCursor, String keyName, String groupsName) {
        ExpandableCursor result = null;
        if (sqliteCursor == null) {
            return null;
        }
        sqliteCursor = ViewGroupUtilsApi14.unwrapToInnermostCursor(sqliteCursor);
        if (sqliteCursor instanceof DataAccessorCursor) {
            DataAccessor dr = ((DataAccessorCursor) sqliteCursor).accessor;
            result = new ExpandableCursor(dr, keyName, groupsName);
        } else {
            if (sqliteCursor instanceof SQLiteCursor) {
                SQLiteCursor c = (SQLiteCursor) sqliteCursor;
                String[] colNames = c.getColumnNames();
                boolean hasJson = colNames != null && colNames.length > 0 && StringUtil.containsElement(colNames, "json");
                if (hasJson) {
                    int idx = c.getColumnIndex("json");
                    JSONDataAccessor collection = new JSONDataAccessor(new JSONArray());
                    if (c.moveToFirst()) {
                        do {
                            JSONDataAccessor item = new JSONDataAccessor(c.getString(idx));
                            collection.put(item);
                        } while (c.moveToNext());
                    }
                    if (collection.size() > 0) {
                        result = new ExpandableCursor(collection, keyName, groupsName);
                    }
                }
            }
        }
        return result;
    }

    //region manual event handlers

    /**
     * Collapses the group with the given title and returns the range of its child rows.
     *
     * @param groupTitleKeyVal title of the group
     * @return update status
     */
    public UpdateInfo collapse(Object groupTitleKeyVal) {
        // An unknown title gives a null pair, and the next line then throws NullPointerException.
        Pair<Integer, DataAccessor> accessor = groups.get(String.valueOf(groupTitleKeyVal));
        collapsedGroups.set(accessor.first);
        // The range starts at 1, so it covers the child rows just after the group's title row.
        return getRange(accessor.second, 1, false);
    }

    /**
     * Expands the group with the given title and returns the range of its child rows.
     *
     * @param groupTitleKeyVal title of the group
     * @return update status
     */
    public UpdateInfo expand(Object groupTitleKeyVal) {
        Pair<Integer, DataAccessor> accessor = groups.get(String.valueOf(groupTitleKeyVal));
        collapsedGroups.clear(accessor.first);
        return getRange(accessor.second, 1, true);
    }

    //endregion

    @Override
    public int getCount() {
        // This is recomputed on every call: one row per group, plus its child count while
        // expanded.
        int ret = 0;
        for (int i = 0; i < allGroups.length; ++i) {
            DataAccessor group = allGroups[i];
            ++ret;
            if (!collapsedGroups.get(i)) {
                DataAccessor grpItems = group.getReader(groupItemsKey);
                ret += grpItems.size();
            }
        }
        return ret;
    }

    @Override
    public int getCurrentPosition() {
        return getPosition();
    }


    /**
     * Maps the cursor position to the group row or child item shown there, paired with the
     * group's index, or an empty accessor and -1 if the position shows nothing.
     */
    public final Pair<DataAccessor, Integer> getCurrentAccessor() {
        // max tracks the position of the next group's title row. If current equals it, that title
        // row is the answer. For groups A collapsed, B expanded with 3 children and C, position 3
        // gives max 5 after B, so B's child at index 3 - (5 - 3) = 1 is returned.
        int current = getPosition();
        int max = 0;
        int idx = 0;
        DataAccessor retVal = null;
        for (; idx < allGroups.length; ++idx) {
            retVal = allGroups[idx];
            if (current > max) {
                if (!collapsedGroups.get(idx)) {
                    ++max;
                    DataAccessor grpItems = retVal.getReader(groupItemsKey);
                    int placeInGroupSize = grpItems.size();
                    max += placeInGroupSize;
                    if (max > current) {
                        retVal = grpItems.getItemAt(placeInGroupSize - (max - current));
                        break;
                    }
                } else {
                    ++max;
                }
            } else if (current == max) {
                break;
            }
        }
        // Positions past the last row, or before the first, end the loop without a match.
        if (idx >= allGroups.length) {
            retVal = null;
        }
        if (retVal == null) {
            retVal = new JSONDataAccessor.EmptyAccess();
            idx = -1;
        }
        return new Pair<>(retVal, idx);
    }

    @Override
    public DataAccessor resolveDataReader(DataAccessor primary) {
        return getCurrentAccessor().first;
    }

    /**
     * @param groupTitleKeyVal title of the group
     * @return True if group title is an expanded group. Null if it is not an existing group title key.
     */
    public final Boolean isGroupExpanded(Object groupTitleKeyVal) {
        Pair<Integer, DataAccessor> accessor = groups.get(String.valueOf(groupTitleKeyVal));
        return (accessor != null) && accessor.first != -1 && accessor.second != null ? !collapsedGroups.get(accessor.first) : null;
    }

    /**
     * Groups are matched by reference, so ref must be an element of allGroups. With A collapsed, B
     * expanded with 3 children and C as ref, start is 1 + 1 + 4 = 6, the row after C's title at 5.
     */
    public final UpdateInfo getRange(DataAccessor ref, int max, boolean isExpand) {
        for (int i = 0; i < allGroups.length; ++i) {
            DataAccessor group = allGroups[i];
            if (group == ref) {
                break;
            }
            if (collapsedGroups.get(i)) {
                ++max;
            } else {
                DataAccessor grpItems = group.getReader(groupItemsKey);
                int placeInGroupSize = grpItems.size();
                max += 1 + placeInGroupSize;
            }
        }
        return new UpdateInfo(max, ref.getReader(groupItemsKey).size(), isExpand);
    }
}
