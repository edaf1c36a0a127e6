/*
 * Models a selectable add-on that can hold nested add-ons and turns its price, calories and icon
 * name into display text and a drawable; both methods only read fields.
 */
package com.mellatra.android.presentation.pdp.data

import android.content.Context
import com.mellatra.android.R
import java.math.BigDecimal

data class AdditionalSelection(
    val id: Long,
    val itemName: String?,
    val itemCaloriesAdjustment: BigDecimal?,
    val itemIcon: String? = "",
    var itemPrice: BigDecimal? = BigDecimal.ZERO,
    val displayCalories: String? = "",
    var additionalSelection: List<AdditionalSelection>? = null,
    var selected: Boolean = false,
    var flavorPrice: BigDecimal? = null

) {
    fun formatPriceAndCalories(context: Context): String {
        // Only a price above zero is shown, so null, zero or negative gives an empty string, while
        // 2.5 becomes "$2.50".
        val tempPrice =
            if (itemPrice != null && (itemPrice!! > BigDecimal.ZERO)) {
                String.format("$%.2f", itemPrice)
            } else {
                ""
            }
        val sb: StringBuffer = StringBuffer("")
        // Price 2.5 with calories "120" gives "$2.50  ·  120 " plus the cals string; with neither
        // value the result is empty.
        if (displayCalories != null && displayCalories!!.isNotEmpty()) {
            if (tempPrice.isNotEmpty()) {
                sb.append(tempPrice + "  ·  ")
            }
            sb.append(displayCalories + " " + context.getString(R.string.cals))
        } else if (tempPrice.isNotEmpty()) {
            sb.append(tempPrice)
        }
        return sb.toString()
    }

    /**
     * Matches the icon name ignoring case; a null or unlisted name gives null.
     */
    fun iconInt(): Int? =
        when (itemIcon?.lowercase()) {
            "cheese" -> R.drawable.cheese
            "tomato" -> R.drawable.tomato
            "avocado" -> R.drawable.avocado
            "bbq" -> R.drawable.bbq
            "beef" -> R.drawable.beef
            "bacon" -> R.drawable.bacon
            "honey" -> R.drawable.honey
            "sauce" -> R.drawable.sauce
            else -> null
        }
}
