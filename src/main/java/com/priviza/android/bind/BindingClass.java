package com.priviza.android.bind;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class whose {@link BindView} and {@link BindViewFromRoot} fields Layout fills in.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface BindingClass {
}
