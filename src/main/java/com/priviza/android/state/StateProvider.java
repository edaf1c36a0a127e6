/*
 * Gives out one State per string key, creating it on first request. A single shared instance is
 * used, and all its States write through to one StorageContainer named app_state. getState(Cursor)
 * builds the key from the cursor's notification URI and its first column.
 */
package com.priviza.android.state;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.priviza.android.db.DbManager;
import com.priviza.android.db.StorageContainer;
import com.priviza.android.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateProvider {
    public Map<String, State> entries;
    public StorageContainer container;

    public static StateProvider sInstance;

    public static StateProvider getInstance(Context context) {
        // Creation is lazy and unsynchronized, and the container is built from the first caller's
        // Context.
        if (sInstance == null) {
            sInstance = new StateProvider();
            sInstance.container =
                    new StorageContainer(DbManager.getInstance(context), "app_state");
        }

        return sInstance;
    }

    public StateProvider() {
        entries = new HashMap<>();
    }

    public State getState(Cursor cursor) {
        Uri uri = cursor.getNotificationUri();
        if (uri == null) {
            uri = Uri.EMPTY;
        }
        String id = null;
        // Reads column 0 of whatever row the cursor is currently on; with no columns or no rows,
        // the id part is null.
        if (cursor.getColumnCount() > 0 && cursor.getCount() > 0) {
            id = cursor.getString(0);
        }
        List<String> parts = Arrays.asList(
                uri.getAuthority(),
                uri.getQueryParameter("calling_component"),
                uri.getFragment(),
                id);
        // Cursors with the same authority, calling_component parameter, fragment and first-column
        // value share one State.
        return getState(StringUtil.joinIfNotEmpty(parts, "/", "/"));
    }

    public State getState(String key) {
        State result = entries.get(key);
        if (result == null) {
            result = new State(container);
            entries.put(key, result);
        }

        return result;
    }
}
