/*
 * Single-method contract: implementers supply updateLayout, which takes no arguments and returns
 * nothing.
 */
package com.mellatra.android.presentation.home.utils

interface HeroPageFragmentInterface {
    fun updateLayout()
}
