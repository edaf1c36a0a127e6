package com.priviza.android.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.net.RequestExecutor;

/**
 * Changes a request before it is sent: its path, parameters, headers or variables, from a cursor
 * of key/value rows or from the executor that will send it.
 */
public interface RequestModifier {
    void modify(RequestBuilder builder, Cursor modifying);

    void modify(RequestBuilder builder, RequestExecutor source);

    /**
     * Reads what a subclass added to the text that {@link #parse(String)} splits; tokens[0] is
     * the class name.
     */
    void fromString(String[] tokens);

    void onCreate(Context ctx, Bundle args);

    void setType(String type);

    void setSource(String source);

    void setScope(String scope);

    void setName(String name);

    String getType();

    String getSource();

    String getScope();

    String getName();

    /**
     * Rebuilds a modifier from its toString form "class;name;type;source;scope;" (see
     * RequestModifierImpl). Null or empty text, or a class that can't be made, gives null.
     */
    static RequestModifier parse(String serialized) {
        if (TextUtils.isEmpty(serialized)) {
            return null;
        }
        String[] tokens = serialized.split(";", -1);
        RequestModifier modifier = ViewGroupUtilsApi14.newInstance(tokens[0]);
        if (modifier != null) {
            if (tokens.length > 1) modifier.setName(tokens[1]);
            if (tokens.length > 2) modifier.setType(tokens[2]);
            if (tokens.length > 3) modifier.setSource(tokens[3]);
            if (tokens.length > 4) modifier.setScope(tokens[4]);
            modifier.fromString(tokens);
        }
        return modifier;
    }
}
