// Stand-in for thoughtbot's expandablecheckrecyclerview (the check-list add-on to
// com.thoughtbot:expandablerecyclerview, which is served), which no package registry serves:
// the listener a checkable child row reports its check changes to.
package com.thoughtbot.expandablecheckrecyclerview.listeners;

import android.view.View;

public interface OnChildCheckChangedListener {
    /**
     * @param view the view whose check state changed
     * @param checked the new check state
     * @param flatPos the adapter position of the child row
     */
    void onChildCheckChanged(View view, boolean checked, int flatPos);
}
