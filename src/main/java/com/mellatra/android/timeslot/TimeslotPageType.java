/*
 * Names each page of the timeslots spec; MENU_ITEM is the page bound into the menu timer view.
 */
package com.mellatra.android.timeslot;

public enum TimeslotPageType {
    FULL("timeslots_full"),
    FULL_UNOBTRUSIVE("timeslots_full_unobtrusive"),
    MENU_ITEM("timeslots_menu_item"),
    MECHANISM_MESSAGE("timeslots_mechanism_message"),
    FORBIDDEN_MESSAGE("timeslots_forbidden_message");

    public final String pageName;

    TimeslotPageType(String pageName) {
        this.pageName = pageName;
    }
}
