/*
 * Shared string constants; NONE fills empty utm values in BranchEvent.
 */
@file:JvmName("BranchEventKt")

package com.mellatra.android.data.analytic.model

const val NONE = "None"

const val GUEST = "Guest"
