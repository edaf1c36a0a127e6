/*
 * Checks mapSS2ResponseToMenuCategory on a one-category, one-product menu parsed with Gson.
 * mapped() parses the JSON afresh on each call and passes the menu's utcoffset, a fixed image list
 * and a handoff mode, so a test can map the same data under two modes. Images are chosen by a
 * product's or option's canonical name plus a size suffix.
 */
package com.mellatra.android.data.menu

import com.google.gson.Gson
import com.mellatra.android.data.menu.menu_image_ss2.MenuImages
import com.mellatra.android.data.menu.menu_ss2.MenuCategoryResponse
import com.mellatra.android.data.menu.menu_ss2.mapSS2ResponseToMenuCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The newer menu answer becomes the app's MenuCategory / Product / Option: category info, product
 * prices and combo flag, images picked by canonical name and size, and option prices for the
 * tray's handoff mode.
 */
class MenuMappingTest {

    /**
     * utcoffset is a decimal, maximumquantity a number, and the option and its one level of
     * modifiers carry both base and delivery prices.
     */
    private val menu = """
        {"status":200,"data":{"menu":{"utcoffset":-8.0,"categories":[
          {"categoryinfo":{"category_id":11,"name":"Burgers","description":"Grilled","icon":"b.png","capacity":5,"utensils":false},
           "products":[
             {"id":1001,"chainproductid":501,"name":"Classic","canonicalname":"classic","basecalories":"550",
              "maximumquantity":10,"minimumquantity":1,"utensils-choice":"","isAvailable":true,
              "productprice":{"base":{"price":7.5},"delivery":{"price":8.5},"base_price":7.5},
              "metadata":[{"key":"combo","value":"1"}],
              "categorized_options":[
                {"id":21,"description":"Size","type":"SIZE","metadata":[{"key":"pdp-options","value":"Size"},{"key":"pdp-options-required","value":"1"}],
                 "options":[
                   {"id":301,"name":"Double","canonicalname":"double","optionprice":{"base":{"price":3.0},"delivery":{"price":3.5}},
                    "modifiers":[{"id":31,"type":"ADDITION","options":[{"id":401,"name":"Bacon","optionprice":{"base":{"price":1.0},"delivery":{"price":1.25}}}]}]}
                 ]}
              ]}
           ]}
        ]}}}
    """.trimIndent()

    /**
     * Names are a canonical name, an underscore and a size; other_lg matches no canonical name in
     * the menu.
     */
    private val images = MenuImages(
        baseUrl = "https://img.example/",
        imageNames = Gson().fromJson(
            """[{"name":"classic_sm","extension":"png","timestamp":"1"},{"name":"classic_xlg","extension":"png","timestamp":"2"},
                {"name":"double_md","extension":"jpg","timestamp":"3"},{"name":"other_lg","extension":"png","timestamp":"4"}]""",
            Array<com.mellatra.android.data.menu.menu_image_ss2.ImageNames>::class.java,
        ).toList(),
    )

    private fun mapped(deliveryMode: String?): List<MenuCategory> {
        val response = Gson().fromJson(menu, MenuCategoryResponse::class.java)
        return response.data.menu.menuCategories.mapSS2ResponseToMenuCategory(
            utcOffSet = response.data.menu.utcOffSet,
            menuImages = images,
            deliveryMode = deliveryMode,
        )
    }

    @Test
    fun categoriesAndProductsCarryTheMenuFieldsImagesAndComboFlag() {
        val category = mapped(null).single()
        assertEquals("Burgers", category.name)
        assertEquals(11L, category.categoryOloId)
        assertEquals(5, category.capacity)
        // The offset -8.0 is expected as the whole number -8.
        assertEquals(-8, category.utcOffSet)
        assertFalse(category.isUtensils)

        val product = category.products!!.single()
        assertEquals(1001L, product.id)
        assertEquals(501L, product.chainProductId)
        assertEquals(7.5, product.basePrice!!, 0.0)
        // maximumquantity 10 comes through as text.
        assertEquals("10", product.maximumQuantity)
        assertTrue(product.isAvailable)
        // Set by the metadata entry combo with value 1.
        assertTrue(product.isBundleProduct)
        // An empty utensils choice means the product is no utensils product.
        assertNull(product.utensilsChoice)
        // The URL is built as baseUrl, name, a dot and the extension, then "?" and the timestamp;
        // with no classic_md image, imageMd stays null.
        assertEquals("https://img.example/classic_sm.png?1", product.images!!.imageSm)
        assertEquals("https://img.example/classic_xlg.png?2", product.images!!.imageXlg)
        assertNull(product.images!!.imageMd)

        val sizes = product.categorizedOptions!!.single()
        assertEquals("Size", sizes.pdpOptions)
        // Read from the pdp-options-required metadata value 1.
        assertTrue(sizes.getPdpOptionsRequired())
        val double = sizes.options!!.single()
        // An option picks its image by its own canonical name, double.
        assertEquals("https://img.example/double_md.jpg?3", double.images!!.imageMd)
    }

    @Test
    fun optionsAndTheirModifiersArePricedForTheHandoffMode() {
        // With no mode the base prices apply: 3.0 for the option, 1.0 for its Bacon modifier.
        val pickup = mapped(null).single().products!!.single().categorizedOptions!!.single().options!!.single()
        assertEquals(3.0, pickup.cost!!, 0.0)
        assertEquals(1.0, pickup.categorizedOptions!!.single().options!!.single().cost!!, 0.0)

        // Delivery switches both levels to the delivery prices, 3.5 and 1.25.
        val delivery = mapped("Delivery").single().products!!.single().categorizedOptions!!.single().options!!.single()
        assertEquals(3.5, delivery.cost!!, 0.0)
        assertEquals(1.25, delivery.categorizedOptions!!.single().options!!.single().cost!!, 0.0)
    }
}
