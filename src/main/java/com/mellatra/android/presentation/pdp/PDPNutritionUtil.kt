/*
 * Turns a nutrition JSON object string into a flat list of display rows for the product page. Gson
 * first reads the string into a map. Each entry then becomes either a plain line item or a line
 * item with a total and children. Those items are flattened so that each parent row is followed by
 * its own child rows, which are marked CHILD. Any parse or cast failure anywhere in the process
 * yields an empty list.
 */
package com.mellatra.android.presentation.pdp

import android.util.Log
import com.google.gson.Gson
import com.mellatra.android.presentation.pdp.data.PDPNutritionItemViewType
import com.mellatra.android.presentation.pdp.data.PDPNutritionLineItem
import com.mellatra.android.presentation.pdp.data.ProductNutritionJson

object PDPNutritionUtil {
    /**
     * Null or empty input gives an empty list at once. Because both steps run inside one try, a
     * failure in either step also gives an empty list rather than partial rows.
     */
    fun convertNutritionJSON(nutritionInfo: String?): List<PDPNutritionLineItem> {
        if (nutritionInfo.isNullOrEmpty()) {
            return emptyList()
        }

        try {
            val json =
                Gson().fromJson(nutritionInfo, Map::class.java) as Map<String, Any>?
            val lineItems = getNutritionJsonLineItems(json!!)
            return convertToPDPLineItems(lineItems)
        } catch (e: Exception) {
            Log.e("PDPNutritionUtil", "Error parsing nutrition json", e)
            return emptyList()
        }
    }

    private fun getNutritionJsonLineItems(jsonMap: Map<String, Any>): List<ProductNutritionJson> {
        return jsonMap.map {
            // Example: {"Fat": {"Total": 10, "Children": {"Saturated": 4}}, "Salt": 1} gives a
            // detail item for Fat with one child and a plain item for Salt. Gson reads numbers as
            // Double, hence the casts to Number.
            when (it.value) {
                is Map<*, *> -> {
                    val value =
                        it.value.toStringMap()
                    // A missing or non-numeric Total throws and ends the whole parse. A missing
                    // Children entry becomes an empty map, which gives no child rows.
                    ProductNutritionJson.ProductNutritionJsonLineItemWithDetail(
                        it.key,
                        value["Total"] as Number,
                        value["Children"].toStringMap().map { entry ->
                            ProductNutritionJson.ProductNutritionJsonLineItem(
                                entry.key,
                                entry.value as Number
                            )
                        }
                    )
                }
                else -> ProductNutritionJson.ProductNutritionJsonLineItem(
                    it.key,
                    it.value as Number
                )
            }
        }
    }

    private fun convertToPDPLineItems(lineItems: List<ProductNutritionJson>): List<PDPNutritionLineItem> {
        val list = mutableListOf<PDPNutritionLineItem>()
        lineItems.forEach {
            when (it) {
                is ProductNutritionJson.ProductNutritionJsonLineItem -> {
                    list.add(PDPNutritionLineItem(it.key, it.value))
                }

                is ProductNutritionJson.ProductNutritionJsonLineItemWithDetail -> {
                    // The parent row shows the total and its children follow directly, in the
                    // parsed map's iteration order.
                    list.add(PDPNutritionLineItem(it.key, it.total))
                    it.children.forEach { child ->
                        list.add(
                            PDPNutritionLineItem(
                                child.key,
                                child.value,
                                itemViewType = PDPNutritionItemViewType.CHILD
                            )
                        )
                    }
                }
            }
        }
        return list
    }

    /**
     * Keys are turned into strings so that lookups by "Total" and "Children" work whatever key
     * type the map holds.
     */
    private fun Any?.toStringMap(): Map<String, Any?> {
        return this.toMap().mapKeys { it.key.toString() }
    }

    // Anything that isn't a map is treated as an empty map
    private fun Any?.toMap(): Map<Any?, Any?> {
        return this as? Map<Any?, Any?> ?: mapOf()
    }
}
