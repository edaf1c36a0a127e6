package com.priviza.android.content;

/**
 * A screen whose data can be loaded again.
 */
public interface Reloadable {
    void reload();
}
