package com.mellatra.android.data.menu.menu_ss2

/**
 * The tips a tray suggests; nothing in the app reads them.
 */
class SuggestedTips
