package com.priviza.android.bind;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifies a View in the root view hierarchy to bind, by resource id.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BindViewFromRoot {
    /** Identifies the resource id of the view to be found */
    int value();
}
