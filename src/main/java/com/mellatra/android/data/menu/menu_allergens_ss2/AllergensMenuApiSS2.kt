/*
 * Retrofit suspend call that fetches the allergen list from v3/allergens.
 */
package com.mellatra.android.data.menu.menu_allergens_ss2

import retrofit2.http.GET

interface AllergensMenuApiSS2 {
    @GET("v3/allergens")
    suspend fun getAllergensSS2(): AllergensResponse
}
