/*
 * Abstract factory that pairs a RequestExecutor with a Bundle in a Result whose fields cannot be
 * reassigned; subclasses implement the variant that takes a table name.
 */
package com.priviza.android.content;

import android.content.Context;
import android.os.Bundle;

import com.priviza.android.net.RequestExecutor;

/**
 * Creates a {@link com.priviza.android.net.RequestExecutor} together with its bundle.
 */
public abstract class AbstractRequestExecutorFactory {

    public static class Result {
        public final Bundle bundle;
        public final RequestExecutor executor;

        public Result(Bundle bundle, RequestExecutor executor) {
            this.bundle = bundle;
            this.executor = executor;
        }
    }

    /**
     * Passes a null table, leaving its meaning to the subclass.
     */
    public Result create(Context context) {
        return create(context, null);
    }

    public abstract Result create(Context context, String table);
}
