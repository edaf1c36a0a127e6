/*
 * Marks the drawer closed and, in manual carousel rotation, reports the carousel impression unless
 * the last visited screen was account overview or feature flags.
 */
package com.mellatra.android.application

import com.mellatra.android.presentation.contentcards.spec.CarouselCardRotationMode

internal suspend fun MainActivity.setUpDrawerOnDrawerClosed() {
    menuCategoryViewModel.isDrawerClosed(true)
    val isCarouselCardVisitedWhenDrawerClosed =
        contentCardViewModel.screenVisited.let { visitedScreen ->
            visitedScreen == "ACCOUNT_OVERVIEW" || visitedScreen == "FEATURE_FLAGS"
        }
    if (contentCardViewModel.getCurrentCarouselCardRotationMode() is CarouselCardRotationMode.Manual && !isCarouselCardVisitedWhenDrawerClosed) {
        menuCategoryViewModel.handleForCarouselCardImpressionCallback.call(contentCardViewModel.getCarouselCardImpressionCallback())
        // After clearing, the next drawer close passes this screen check unless some screen sets
        // the value again.
        contentCardViewModel.screenVisited = ""
    }
}
