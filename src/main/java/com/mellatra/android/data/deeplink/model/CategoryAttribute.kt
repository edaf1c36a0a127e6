/*
 * Category target of a deep link; BranchDeepLink fills name and oloId, leaving categoryIndex at 0.
 */
package com.mellatra.android.data.deeplink.model

import java.io.Serializable

data class CategoryAttribute(
    var name: String = "",
    var oloId: String = "",
    var categoryIndex: Int = 0
) : Serializable
