/*
 * Throwable that groups several causes and reports the first one as its cause. The of factory
 * drops null entries before construction. When nothing remains, the constructor substitutes a
 * single IllegalArgumentException, so causes is never empty.
 */
package com.mellatra.android.about;

import java.util.ArrayList;
import java.util.List;

public class MultiFaultError extends Throwable {

    /**
     * All reported causes.
     */
    public final Throwable[] causes;

    /**
     * The first of the reported causes.
     */
    public Throwable primaryCause;

    public MultiFaultError(Throwable... causes) {
        // Example: of(null, null) filters down to an empty array, which this branch replaces.
        if (null == causes || 0 == causes.length) {
            causes = new Throwable[] { new IllegalArgumentException(
                    "There were supposed to have been multiple errors, but none got reported.") };
        }
        this.causes = causes;
        this.primaryCause = causes[0];
    }

    public static MultiFaultError of(Throwable... causes) {
        causes = withNoNullValues(causes);
        return new MultiFaultError(causes);
    }

    public static Throwable[] withNoNullValues(Throwable[] causes) {
        List<Throwable> working = new ArrayList<>(causes.length);
        for (Throwable cause : causes) {
            if (null != cause) {
                working.add(cause);
            }
        }
        // Order is kept, and the result may be empty.
        causes = working.toArray(new Throwable[working.size()]);
        return causes;
    }

    @Override
    public Throwable getCause() {
        return this.causes[0];
    }
}
