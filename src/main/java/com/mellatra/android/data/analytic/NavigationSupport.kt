/*
 * Keeps the current analytics screen and the one before it, plus a flag that is set once the app
 * opens. setCurrentScreen reads the old screen's name and type before overwriting them, so the
 * previous values always lag one call behind.
 */
package com.mellatra.android.data.analytic

object NavigationSupport {
    var previousScreenName: String? = null
        private set
    var previousScreenType: String? = null
        private set

    private var appOpened = false
    private var screenIdentifier: String? = null
    private var currentScreen: AnalyticsNavigationScreen = AnalyticsNavigationScreen.HOME

    fun setCurrentScreen(screen: AnalyticsNavigationScreen, identifier: String? = null) {
        previousScreenName = getCurrentScreenName()
        previousScreenType = this.currentScreen.name
        this.currentScreen = screen
        this.screenIdentifier = identifier
    }

    /**
     * Appends a non-blank identifier: HOME with identifier "Cart" gives "HOME - Cart", while a
     * blank identifier gives just "HOME".
     */
    fun getCurrentScreenName(): String {
        val screenName = StringBuilder(currentScreen.name)
        screenIdentifier?.let {
            if (it.isNotBlank()) {
                screenName.append(" - ")
                screenName.append(screenIdentifier)
            }
        }
        return screenName.toString()
    }

    fun setAppOpened() {
        appOpened = true
    }

    fun shouldSetAppOpen(): Boolean {
        return appOpened.not()
    }
}
