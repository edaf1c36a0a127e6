/*
 * Holds bottom-bar options; both badge specs default to those of the given spec unless passed
 * explicitly.
 */
package com.mellatra.android.presentation.home.navutils

data class BottomBarConfig(
    val spec: BottomTabsSpec = BottomTabsSpec(),
    val offersBadge: TabBadgeSpec = spec.offersBadge,
    val bagBadge: TabBadgeSpec = spec.bagBadge,
    val handleNavInsets: Boolean = true
)
