/*
 * Holds JSON key names used by the menu code: CopyWithIdCollector writes the dependency key, and
 * GetProductModifier reads it by the same name.
 */
package com.mellatra.android.menu;

public final class MenuBridge {
    public static final String PROPAGATE_OPTION_ID = "propagate_option_id";
    public static final String KEY_NEEDS_THIS_ID_TO_BE_ENABLED = "requires_this_id";
}
