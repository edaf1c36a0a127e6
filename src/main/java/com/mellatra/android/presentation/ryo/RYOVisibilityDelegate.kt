/*
 * Two callbacks: hide ryo, or show it with a description text.
 */
package com.mellatra.android.presentation.ryo

interface RYOVisibilityDelegate {
    fun hideRyo()
    fun showRyo(description: String)
}
