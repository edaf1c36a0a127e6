package com.priviza.android.bind;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Identifies a View in the bound view hierarchy to bind, by resource id.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    /** Identifies the resource id of the view to be found; 0 looks the field's name up as an id. */
    int value() default 0;
}
