/*
 * Retrofit endpoint that fetches the homepage hero JSON from a full, caller-supplied URL.
 */
package com.mellatra.android.data.drupal

import retrofit2.http.GET
import retrofit2.http.Url

interface DrupalApi {
    @GET
    suspend fun getHomepageHero(@Url url: String): HeroResponse
}
