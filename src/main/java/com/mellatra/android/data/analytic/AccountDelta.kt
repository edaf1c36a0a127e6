package com.mellatra.android.data.analytic

import com.mellatra.android.data.analytic.model.UserAttribute

/** Represents a difference between an original and updated account field for delta analytics. */
data class AccountDelta(val identifier: String, val userAttribute: UserAttribute, val updatedValue: String?, val originalValueBlankOrNull: Boolean = false) {
    /**
     * Only the exact string "true" counts as opted in; null and "TRUE" do not.
     */
    val isOptIn: Boolean get() = updatedValue == "true"
}
