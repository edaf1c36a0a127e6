/*
 * Serves as a forEachItem callback, so the same instance handles every item of one array and fills
 * the shared target collection.
 */
package com.mellatra.android.menu;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.StringUtil;

/**
 * Copies non-array items into a collection, tagging each copy with the id it depends on.
 */
public final class CopyWithIdCollector implements ItemFilter<DataAccessor> {
    public final String dependsOnId;
    public final DataAccessor collection;

    public CopyWithIdCollector(DataAccessor collection, String dependsOnId) {
        this.collection = collection;
        this.dependsOnId = dependsOnId;
    }

    @Override
    public boolean accept(DataAccessor item) {
        if (! item.isArray()) {
            // The tag goes on a new JSONDataAccessor built from the item, not on the item object
            // passed in; an unusable id, or an item of another accessor type, is added without a
            // tag.
            if (StringUtil.isUsable(dependsOnId) && item instanceof JSONDataAccessor) {
                item = new JSONDataAccessor(item);
                item.put(MenuBridge.KEY_NEEDS_THIS_ID_TO_BE_ENABLED, dependsOnId);
            }
            collection.put(item);
        }

        // Returns false for every item.
        return false;
    }
}
