/*
 * Retrofit suspend endpoints that fetch a location's menu and its cross-sell suggestions, and both
 * send platform "android" unless the caller overrides it.
 */
package com.mellatra.android.data.menu

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductMenuApi {
    /**
     * Optional categories default to "utensils". deliveryMode has no default, so every caller must
     * pass a value, and that value can be null.
     */
    @GET("locations/{locationId}/menus")
    suspend fun getMenusForLocation(
        @Path("locationId") locationId: Int,
        @Query("platform") platform: String? = "android",
        @Query("includeOptionalCategories") includeOptionalCategories: String? = "utensils",
        @Query("deliverymode") deliveryMode: String?
    ): List<MenuCategory>

    /**
     * The products are sent as the JSON body, and the result is a list of lists of wrappers.
     */
    @POST("locations/{locationId}/cross_sell")
    suspend fun getCrossSellsForLocationAndProducts(
        @Path("locationId") locationId: Int,
        @retrofit2.http.Body products: List<CrossSellRequestProduct>,
        @retrofit2.http.Query("platform") platform: String? = "android",
        @retrofit2.http.Query("deliverymode") deliveryMode: String?
    ): List<List<CrossSellResponseProductWrapper>>
}
