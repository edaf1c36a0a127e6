/*
 * Open event that differs from BranchInstallEvent only in its default event name.
 */
package com.mellatra.android.data.analytic.model

data class BranchOpenEvent(
    override val campaign: String,
    override val source: String,
    override val medium: String,
    override val eventName: String = "branch_open"
) : BranchEvent()
