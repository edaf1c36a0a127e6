/*
 * Mutable, serializable model of a Branch deep link that turns its path into a category or product
 * target. parseAttributes splits deepLinkPath on slashes and compares the first segment with two
 * resolved string resources. It then fills the matching attribute object and sets eventType, which
 * callers can read afterwards.
 */
package com.mellatra.android.data.deeplink.model

import android.util.Log
import com.mellatra.android.R
import com.mellatra.android.data.deeplink.DeepLinkInterface
import com.mellatra.android.util.StringResolverInterface
import java.io.Serializable

data class BranchDeepLink(
    var isLinkClicked: Boolean = false,
    var referringLink: String = "",
    var deepLinkPath: String = "",
    var categoryAttribute: CategoryAttribute = CategoryAttribute(),
    var productAttribute: ProductAttribute = ProductAttribute(),
    var eventType: DeepLinkEvent = DeepLinkEvent.None
) : Serializable, DeepLinkInterface {

    override fun parseAttributes(stringResolver: StringResolverInterface) {
        // An empty path only logs, leaving eventType and both attributes unchanged.
        if (deepLinkPath.isNotEmpty()) {
            try {
                // A path with no slash gives a single segment, so path[1] throws, and the catch
                // turns that into DeepLinkEvent.Error.
                val path = this.deepLinkPath.split("/")
                // Parse and capture the category deeplink attribute
                when (path[0]) {
                    stringResolver.resolve(R.string.deep_link_category) -> {
                        // name holds the matched segment itself, i.e. the resolved resource text.
                        categoryAttribute.name = path[0]
                        categoryAttribute.oloId = path[1]
                        eventType = DeepLinkEvent.MenuCategoryEvent
                    }
                    // Parse and capture the product deeplink attribute
                    stringResolver.resolve(R.string.deep_link_product) -> {
                        productAttribute.name = path[0]
                        productAttribute.chainProductId = path[1]
                        eventType = DeepLinkEvent.MenuProductEvent
                    }
                }
            } catch (exception: Exception) {
                Log.d(TAG, "parsing DeepLinkAttribute failed: ${exception.message}")
                eventType = DeepLinkEvent.Error
            }
        } else {
            Log.d(TAG, "No DeepLink being sent")
        }
    }

    /**
     * Lists each field on its own line, flattening the nested attributes into their individual
     * values.
     */
    override fun toString(): String {
        return "isLinkClicked: $isLinkClicked\n" +
            "referringLink: $referringLink\n" +
            "deepLinkPath: $deepLinkPath\n" +
            "category: ${categoryAttribute.name} and OlO ID: ${categoryAttribute.oloId}\n" +
            "product: ${productAttribute.name} and product Id: ${productAttribute.chainProductId}\n" +
            "eventType: $eventType"
    }

    companion object {
        private const val TAG = "BranchDeepLink"
    }
}
