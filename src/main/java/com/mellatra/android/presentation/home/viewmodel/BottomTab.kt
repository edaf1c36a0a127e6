/*
 * Four tab values; MainSharedViewModel stores one, starting with HOME.
 */
package com.mellatra.android.presentation.home.viewmodel

enum class BottomTab { OFFERS, HOME, ORDERS, BAG }
