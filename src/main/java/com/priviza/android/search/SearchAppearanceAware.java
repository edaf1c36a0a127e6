package com.priviza.android.search;

/**
 * An activity that supplies the {@link SearchConfigurator} of its search screen.
 */
public interface SearchAppearanceAware {
    SearchConfigurator getConfigurator();
}
