/*
 * Describes a tap on a customization option for a product. The event gathers the store location,
 * the menu category, the product and the chosen option. It then flattens them into string
 * attributes whose keys come from the companion constants. The map is rebuilt on every read of
 * customAttributes.
 */
package com.mellatra.android.data.analytic.model

import com.mellatra.android.data.analytic.AnalyticCategory
import com.mellatra.android.data.analytic.AnalyticsObject
import com.mellatra.android.data.analytic.TrayActionSource
import com.mellatra.android.data.location.Location
import com.mellatra.android.data.menu.MenuCategory
import com.mellatra.android.data.menu.Product
import com.mellatra.android.data.order.model.Tray
import com.mellatra.android.presentation.pdp.data.AdditionalSelection
import java.math.BigDecimal

data class CustomizeItemEvent(
  override val eventName: String = "Tap Customize",
  override val eventCategory: AnalyticCategory = AnalyticCategory.ENHANCED_ECOMMERCE,
  val eventType: String = "transaction",
  val tray: Tray,
  val menu: MenuCategory,
  val location: Location,
  val action: String,
  val product: Product,
  val customItem: AdditionalSelection,
  val trayActionSource: TrayActionSource
) : AnalyticsObject {
  /**
   * Values that go through string templates turn null into the text "null". Fields handled with ?:
   * "" turn into an empty string instead.
   */
  override val customAttributes: Map<String, String>
    get() {
      val attributes = mutableMapOf<String, String>()
      attributes["shack_location_id"] = "${this.location.locationId}"
      attributes["shack_location_name"] = "${this.location.name}"
      // Missing calories are sent as an empty string, not "null".
      attributes[ITEM_CALORIES] = this.customItem.displayCalories ?: ""
      // Allergens are sent as whatever text the allergens value renders to.
      attributes[PRODUCT_ALLERGENS] = "${this@CustomizeItemEvent.product.allergens}"
      // The domain is always "Basket", whatever the trayActionSource is.
      attributes[PRODUCT_DOMAIN] = "Basket"
      attributes[PRODUCT_ID] = "${this@CustomizeItemEvent.product.id}"
      attributes[PRODUCT_NAME] = "${this@CustomizeItemEvent.product.name}"
      attributes[SOURCE_PAGE] = "${this.trayActionSource}"
      attributes[PLATFORM] = "android"
      attributes[ACTION] = this.action
      attributes[MOD_NAME] = "${this.customItem.itemName}"
      attributes[MOD_ITEM_GK] = "${this.customItem.id}"
      // A missing price is sent as an empty string.
      attributes[MOD_PRICE] = "${this.customItem.itemPrice ?: ""}"
      // Reports "true" only for a strictly positive price, so 0.50 gives "true". A null price
      // counts as zero, and zero or 0.00 gives "false" because BigDecimal comparison ignores
      // scale.
      attributes[HAS_UPCHARGE] = "${
        (this.customItem.itemPrice ?: BigDecimal.ZERO) > BigDecimal.ZERO
      }"
      attributes[CATEGORY_NAME] = "${this.menu.name}"
      return attributes
    }

  /**
   * Attribute keys are shared as constants so other code can read these attributes under the same
   * names.
   */
  companion object {
    const val CATEGORY_NAME = "category_name"
    const val MOD_PRICE = "mod_price"
    const val MOD_ITEM_GK = "mod_item_gk"
    const val MOD_NAME = "mod_name"
    const val ACTION = "action"
    const val PLATFORM = "platform"
    const val SOURCE_PAGE = "source_page"
    const val HAS_UPCHARGE = "has_upcharge"
    const val PRODUCT_ALLERGENS = "product_allergens"
    const val PRODUCT_DOMAIN = "product_domain"
    const val PRODUCT_ID = "product_id"
    const val PRODUCT_NAME = "product_name"
    const val ITEM_CALORIES = "item_calories"
  }
}
