/*
 * Lets an object expose an IdOverride that maps integer keys to replacements.
 */
package com.priviza.android.form;

public interface HasIdOverride {
    IdOverride getOverride();
}
