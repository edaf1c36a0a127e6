/*
 * Serializable outcomes of deep-link parsing: a category target, a product target, a parsing
 * failure, or nothing yet.
 */
package com.mellatra.android.data.deeplink.model

import java.io.Serializable

sealed class DeepLinkEvent : Serializable {
    object Error : DeepLinkEvent()
    object MenuCategoryEvent : DeepLinkEvent()
    object MenuProductEvent : DeepLinkEvent()
    object None : DeepLinkEvent()
}
