/*
 * Models one menu product as Gson reads it from JSON, with each property bound to its
 * SerializedName key, so a property can be renamed in Kotlin only while that key stays the same.
 * The keys mix spellings (basecalories, utensils-choice, categorized_options, isAvailable), and
 * each must match the JSON exactly. Several properties are var, so code holding a Product can
 * change its name, availability flags, options or price after parsing.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.google.gson.annotations.SerializedName
import com.mellatra.android.data.menu.CategorizedOption
import com.mellatra.android.data.menu.Images
import com.mellatra.android.data.menu.WarningMetadata
import java.io.Serializable

/**
 * canonicalName has no default, so direct constructor calls must pass it. As the class implements
 * java.io.Serializable, Java serialization succeeds only if the objects in its fields, such as
 * Images, CategorizedOption and ProductPrice, are serializable too. availability and metadataList
 * use the types from the data.menu package, not the ProductMetadata in this package.
 */
class Product(
    @SerializedName("images")
    val images: Images? = null,
    @SerializedName("basecalories")
    var baseCalories: String? = null,
    @SerializedName("chainproductid")
    val chainProductId: Long? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("utensils-choice")
    val utensilsChoice: String? = null,
    @SerializedName("unavailable")
    var unavailable: Boolean = false,

    @SerializedName("producttags")
    val productTag: String? = null,

    private var currentProductTagRotation: Float = 0f,

    @SerializedName("maximumquantity")
    val maximumQuantity: Int? = null,

    @SerializedName("minimumquantity")
    val minimumQuantity: Int? = null,

    @SerializedName("ingredients")
    val ingredients: String? = null,

    @SerializedName("allergens")
    val allergens: String? = null,

    @SerializedName("attributes")
    val attributes: String? = null,

    // Categorized options
    @SerializedName("categorized_options")
    var categorizedOptions: List<CategorizedOption>? = null,

    // Used to store the nutritionalInfo data
    @SerializedName("nutritionalInfo")
    var nutritionalInfo: String? = null,

    @SerializedName("tout")
    var tout: String? = null,

    // Canonical name of the product
    @SerializedName("canonicalname")
    var canonicalName: String,

    @SerializedName("availability")
    var availability: List<com.mellatra.android.data.menu.Availability>? = null,

    @SerializedName("restricted_availability")
    var restrictedAvailability: Boolean? = null,

    @SerializedName("isAvailable")
    var isAvailable: Boolean = false,

    @SerializedName("productprice")
    var productPrice: ProductPrice? = null,

    @SerializedName("menuitemlabels")
    var menuitemlabels: List<WarningMetadata>? = null,

    @SerializedName("metadata")
    val metadataList: List<com.mellatra.android.data.menu.ProductMetadata>? = null,

    ) : Serializable
