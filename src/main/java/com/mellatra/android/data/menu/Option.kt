package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import com.mellatra.android.R
import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale

/**
 * Every parameter has a default, so Gson can use the no-arg constructor and keep those defaults.
 * Serializable: each list element stored must also be Serializable, or writing fails.
 * One choice of a categorized option group (a size, a flavor, an add-on, a removal...). cost is
 * set from optionPrice for the tray's handoff mode once the menu is loaded; modifiers are the
 * option's own nested groups as sent, categorizedOptions the same groups once priced. The
 * outer/adjusted fields are filled in for a flavor listed under its size.
 */
data class Option(
	@SerializedName("id")
	val id: Long? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("cost")
	var cost: Double? = null,
	@SerializedName("basecalories")
	val baseCalories: String? = null,
	var categorizedOptions: List<CategorizedOption>? = null,
	@SerializedName("metadata")
	val metadataList :List<ProductMetadata>?=null,
	@SerializedName("chainoptionid")
	val chainOptionId :Long? = null,
	@SerializedName("canonicalname")
	val canonicalName: String? = null,
	@SerializedName("optionprice")
	val optionPrice: OptionPrice? = null,
	@SerializedName("modifiers")
	val modifiers: List<CategorizedOption>? = null,
	var images: Images? = null,
	val requiredOption: Boolean = false,
	val isNegative:Boolean = false,
	var outerOptionName: String? = null,
	var outerOptionId: Long? = null,
	var adjustedCost:BigDecimal? = BigDecimal(0) ,
	var adjustedCalories:String? = "",
	var isFlavor:Boolean = false
):Serializable {

    private fun metadataValue(key: String): String? =
        metadataList?.lastOrNull { it.key == key }?.value?.toString()

    private fun isMetadataOn(key: String): Boolean = metadataValue(key) == "1"

    /**
     * The price shown for the option: a flavor under a size shows its adjusted cost, any other
     * option its cost; a missing price counts as zero.
     */
    val bestCostForDisplay: BigDecimal
        get() {
            val adjusted = adjustedCost
            if (isFlavor && adjusted != null && adjusted > BigDecimal.ZERO) return adjusted
            return cost?.let { BigDecimal(it.toString()) } ?: BigDecimal.ZERO
        }

    /**
     * The option's calories as a number, null when it has none or they are not numeric.
     */
    val baseCaloriesForDisplay: BigDecimal?
        get() = baseCalories?.trim()?.toBigDecimalOrNull()

    /**
     * The name used on upsell rows: the "upsell-name" metadata entry when the menu sets one, else
     * the option's name.
     */
    val upsellName: String?
        get() = metadataValue(UPSELL_NAME_KEY)?.takeIf { it.isNotBlank() } ?: name

    /**
     * The option's icon: its smallest image.
     */
    val icon: String?
        get() = images?.imageSm

    /**
     * The option the menu preselects in its group ("default" metadata entry set to "1").
     */
    val isDefault: Boolean
        get() = isMetadataOn(DEFAULT_KEY)

    /**
     * Offered on the quick-add sheet ("quick-add" metadata entry set to "1").
     */
    val isForQuickAdd: Boolean
        get() = isMetadataOn(QUICK_ADD_KEY)

    /**
     * The price part of an option label, e.g. "$1.50 · "; empty when the option adds nothing.
     */
    val displayCost: String
        get() = bestCostForDisplay.takeIf { it > BigDecimal.ZERO }
            ?.let { String.format(Locale.US, "$%.2f \u00b7 ", it) }
            .orEmpty()

    /**
     * The calories part of an option label, e.g. "70 cal"; a flavor under a size shows the
     * adjusted calories. Empty when there are none.
     */
    val displayCalories: String
        get() {
            val calories = if (isFlavor && !adjustedCalories.isNullOrBlank()) adjustedCalories else baseCalories
            return calories?.trim()?.takeIf { it.isNotEmpty() }?.let { "$it cal" }.orEmpty()
        }

    /**
     * The animation shown for this option on the quick-add sheet when its group displays assets.
     * The "quick-add-asset" metadata entry names the animation (a raw resource of the app) and
     * "quick-add-position" the option's place in the row, from 0. A group of three has a center
     * side; the sides left and right face each other. Null when the option names no animation the
     * app holds, or a place outside the row.
     */
    fun getQuickAddDisplayAsset(optionCount: Int): AnimationAssetData? {
        val assetName = metadataValue(QUICK_ADD_ASSET_KEY) ?: return null
        val position = metadataValue(QUICK_ADD_POSITION_KEY)?.toDoubleOrNull()?.toInt() ?: return null
        val animation = resourceId(R.raw::class.java, assetName) ?: return null
        val left = resourceId(R.string::class.java, SIDE_LEFT) ?: return null
        val right = resourceId(R.string::class.java, SIDE_RIGHT) ?: return null
        val center = resourceId(R.string::class.java, SIDE_CENTER)
        val sides = if (optionCount == 3 && center != null) listOf(left, center, right) else listOf(left, right)
        val loadingSide = sides.getOrNull(position) ?: return null
        val errorDrawable = metadataValue(QUICK_ADD_ERROR_KEY)?.let { resourceId(R.drawable::class.java, it) }
        return AnimationAssetData(
            key = assetName,
            animationFileResId = animation,
            responsiveOptionOnClick = this,
            loadingSide = loadingSide,
            centerSide = if (sides.size == 3) center else null,
            oppositeSide = if (loadingSide == left) right else left,
            errorViewDrawable = errorDrawable,
        )
    }

    companion object {
        const val DEFAULT_KEY = "default"
        const val QUICK_ADD_KEY = "quick-add"
        const val UPSELL_NAME_KEY = "upsell-name"
        const val QUICK_ADD_ASSET_KEY = "quick-add-asset"
        const val QUICK_ADD_POSITION_KEY = "quick-add-position"
        const val QUICK_ADD_ERROR_KEY = "quick-add-error-asset"
        private const val SIDE_LEFT = "animated_item_left_side"
        private const val SIDE_CENTER = "animated_item_center_side"
        private const val SIDE_RIGHT = "animated_item_right_side"

        // The generated R class holds one static int field per resource name.
        private fun resourceId(type: Class<*>, name: String): Int? =
            try {
                type.getField(name.trim()).getInt(null)
            } catch (e: NoSuchFieldException) {
                null
            }
    }
}
