package com.priviza.android.action;

import android.content.Context;

import com.priviza.android.util.Alias;

import java.util.List;

/**
 * Initialized with a context, the action's URI and the published fields of its page.
 */
public interface ContextInitializable {
    void onInitialize(Context context, String uri, List<Alias> publishedFields);
}
