/*
 * Declares the Retrofit endpoints for a location's menu, cross-sell suggestions and product
 * images, and each suspend call returns the parsed response body.
 */
package com.mellatra.android.data.menu.menu_ss2

import com.mellatra.android.data.menu.CrossSellRequestProductSS2
import com.mellatra.android.data.menu.menu_cross_sell_ss2.CrossSellResponseProductWrapper
import com.mellatra.android.data.menu.menu_image_ss2.MenuImageResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductMenuApiSS2 {
    /**
     * The location id fills the path placeholder, and platform=android and includeCombo=true are
     * sent unless the caller passes other values.
     */
    @GET("v3/locations/{externalLocationId}/menu")
    suspend fun getMenusForLocationSS2(
        @Path("externalLocationId") locationId: Int,
        @Query("platform") platform: String = "android",
        @Query("includeCombo") includeCombo: Boolean = true
    ): MenuCategoryResponse

    @POST("v3/cross-sell")
    suspend fun getCrossSellsForLocationAndProductsSS2(
        @Body products: CrossSellRequestProductSS2
    ): CrossSellResponseProductWrapper

    @GET("v3/product-images")
    suspend fun getMenuImages(): MenuImageResponse
}
