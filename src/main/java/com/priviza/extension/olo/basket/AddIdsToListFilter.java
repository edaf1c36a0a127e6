package com.priviza.extension.olo.basket;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;

import org.json.JSONObject;

import java.util.List;

/**
 * Collects one field of every item (for example the "optionid" of each basket choice) into a
 * list. Items without the field add nothing. It never stops an iteration.
 */
public class AddIdsToListFilter implements ItemFilter<Object> {

    public final List<String> ids;
    public final String key;

    public AddIdsToListFilter(List<String> ids, String key) {
        this.ids = ids;
        this.key = key;
    }

    @Override
    public boolean accept(Object item) {
        String id = null;
        if (item instanceof JSONObject) {
            JSONObject object = (JSONObject) item;
            id = object.isNull(key) ? null : object.optString(key);
        } else if (item instanceof DataAccessor) {
            id = ((DataAccessor) item).getAsString(key);
        }
        if (id != null) {
            ids.add(id);
        }
        return false;
    }
}
