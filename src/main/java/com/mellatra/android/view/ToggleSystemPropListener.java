/*
 * invoke reports every menu item as handled without changing anything, and the constructor keeps
 * neither of its arguments.
 */
package com.mellatra.android.view;

import android.app.Activity;
import android.view.MenuItem;

public class ToggleSystemPropListener {
    public ToggleSystemPropListener(Activity activity, SysPropInfo sysPropInfo) {
    }

    public boolean invoke(MenuItem item) {
        return true;
    }
}
