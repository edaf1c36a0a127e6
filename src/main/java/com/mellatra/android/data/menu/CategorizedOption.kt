/*
 * Holds one Gson-parsed group of menu options, with checks that decide whether the group shows on
 * quick-add and on PDP, and whether a choice there is required. Each of these checks ORs three
 * sources: a raw string field, a size or flavor type, and a "1" under the matching key in
 * metadataList. getHasCustomAssets fills animationAssetDataList from the options. isSizeFlavors
 * looks into each option's nested groups for a flavor group.
 */
package com.mellatra.android.data.menu

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

class CategorizedOption(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("metadata")
    val metadataList: List<ProductMetadata>? = null,
    @SerializedName("options")
    var options: List<Option>? = null,
    @SerializedName("pdp-options") var pdpOptions: String? = null,
    @SerializedName("pdp-options-required") var _pdpOptionsRequired: String? = null,
    @SerializedName("quick-add-options-required") var _quickAddOptionsRequired: String? = null,
    @SerializedName("quick-add-options") var _quickAddOptions: String? = null
    ): Serializable {
    companion object {
        const val TYPE_SIZE = "SIZE"
        const val TYPE_SIZE_FLAVOR = "SIZE/FLAVOR"
        const val TYPE_FLAVOR = "FLAVOR"
        const val TYPE_ADDITION = "ADDITION"
        const val TYPE_REMOVAL = "REMOVAL"
        const val TYPE_MODIFICATION = "MODIFICATION"
        const val TYPE_UNCLASSIFIED = "UNCLASSIFIED"
    }

    /**
     * Set only by getHasCustomAssets; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var animationAssetDataList: ArrayList<AnimationAssetData>

    /**
     * Null becomes "", so getNegativeQuickAddOptionName then yields just "No ".
     */
    fun getQuickAddOptions() = _quickAddOptions ?: ""
    /**
     * Only the exact string "1" counts as required; null, "0" or "true" give false.
     */
    fun getPdpOptionsRequired() = _pdpOptionsRequired == "1"

    private val sizeOrFlavor = listOf(TYPE_SIZE, TYPE_FLAVOR, TYPE_SIZE_FLAVOR)
    fun getNegativeQuickAddOptionName() =
        "No ${getQuickAddOptions()}"
    fun getNegativePdPOptionName() =
        "No ${this.pdpOptions}"
    /**
     * E.g. _quickAddOptions "0" with type "size" still returns true, because the type check alone
     * is enough.
     */
    fun isForShowingOnQuickAdd() =
        (this.getQuickAddOptions().isNotBlank() && this.getQuickAddOptions() != "0") || isSizeOrFlavor() || metadataList?.any { x -> x.key == "quick-add-options" && x.value == "1" } == true
    fun isForShowingOnPDP() =
        (!this.pdpOptions.isNullOrBlank() && this.pdpOptions != "0") || isSizeOrFlavor() || metadataList?.any { x -> x.key == "pdp-options" && x.value == "1" } == true
    fun isSelectionRequiredOnQuickAdd() =
        this._quickAddOptionsRequired == "1" || isSizeOrFlavor() || metadataList?.any { x -> x.key == "quick-add-options-required" && x.value == "1" } == true
    fun isSelectionRequiredOnPDP() =
        this.getPdpOptionsRequired() || isSizeOrFlavor() || metadataList?.any { x -> x.key == "pdp-options-required" && x.value == "1" } == true
    private fun isQuickAddDisplayAsset(): Boolean = metadataList?.any { x -> x.key == "quick-add-display" && x.value == "asset" } == true
    // Rebuilds animationAssetDataList; true only for a size group whose every option has a quick-add asset
    fun getHasCustomAssets(): Boolean {
        animationAssetDataList = arrayListOf()
        options?.forEach { option ->
            val assets = option.getQuickAddDisplayAsset(options!!.size)
            if (assets != null) {
                animationAssetDataList.add(assets)
            }
        }
        // E.g. 3 options with 2 assets gives false, even when quick-add-display is "asset".
        return if (isQuickAddDisplayAsset() && options != null && animationAssetDataList.size == options!!.size && isSize()) {
            true
        } else false
    }
    /**
     * Uppercasing makes the comparison case-insensitive; a null type makes each of these checks
     * false.
     */
    fun isSizeOrFlavor() = sizeOrFlavor.contains(type?.uppercase(Locale.getDefault()))
    fun isSize() = TYPE_SIZE == type?.uppercase(Locale.getDefault())
    fun isFlavor() = TYPE_FLAVOR == type?.uppercase(Locale.getDefault())
    fun isSizeFlavor() = TYPE_SIZE_FLAVOR == type?.uppercase(Locale.getDefault())
    /**
     * Checks one nesting level only: true as soon as any option of a SIZE or SIZE/FLAVOR group
     * holds a FLAVOR subgroup.
     */
    fun isSizeFlavors(): Boolean {
        if (isSize() || isSizeFlavor()) {
            options?.forEach { option ->
                option.categorizedOptions?.forEach {
                    if (it.isFlavor()) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
