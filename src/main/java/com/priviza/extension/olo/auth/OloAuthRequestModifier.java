package com.priviza.extension.olo.auth;

import android.database.Cursor;

import com.priviza.android.data.RequestBuilder;
import com.priviza.android.data.RequestModifierImpl;
import com.priviza.android.net.RequestExecutor;

/**
 * Adds the Olo API key, as the "key" parameter, to every request it modifies. The user's own
 * token is not added here: callers supply it through a modifier of its own or a parameter.
 */
public class OloAuthRequestModifier extends RequestModifierImpl {

    public static final String KEY_PARAMETER = "key";
    /**
     * A placeholder, as the other Olo calls of the app use; the real key is not part of the code.
     */
    public static final String OLO_API_KEY = "YOUR_OLO_API_KEY";

    public OloAuthRequestModifier() {
        setType("parameters");
        setName(KEY_PARAMETER);
    }

    @Override
    public void modify(RequestBuilder builder, Cursor modifying) {
        builder.addParameter(KEY_PARAMETER, OLO_API_KEY);
    }

    @Override
    public void modify(RequestBuilder builder, RequestExecutor source) {
        builder.addParameter(KEY_PARAMETER, OLO_API_KEY);
    }
}
