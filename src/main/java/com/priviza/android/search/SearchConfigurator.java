package com.priviza.android.search;

/**
 * Adjusts the search screen of the activity that supplies it, once the screen's views exist.
 * Does nothing by default.
 */
public class SearchConfigurator {
    public void onFragmentViewCreated(CoreUXSearchFragment fragment) {
    }
}
