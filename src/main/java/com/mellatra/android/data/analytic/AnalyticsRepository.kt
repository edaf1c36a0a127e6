/*
 * Holds pending Firebase event bundles and mParticle products in one injected singleton until
 * callers clear them. Bundles are appended by building a new array, while products are added to
 * one mutable list.
 */
package com.mellatra.android.data.analytic

import android.os.Bundle
import com.mparticle.commerce.Product
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsRepository @Inject constructor() {

    var firebaseAnalyticsBundles: Array<Bundle> = arrayOf()
        private set
    var mParticleAnalyticsProducts: MutableList<Product> = emptyList<Product>().toMutableList()
        private set

    fun addFirebaseAnalyticsBundles(bundles: Array<Bundle>) {
        this.firebaseAnalyticsBundles = firebaseAnalyticsBundles.plus(bundles)
    }

    fun clearFirebaseAnalyticsBundles() {
        this.firebaseAnalyticsBundles = arrayOf()
    }

    fun addMParticleAnalyticsProducts(products: List<Product>) {
        mParticleAnalyticsProducts.addAll(products)
    }

    fun clearMParticleAnalyticsProducts() {
        // Swaps in a fresh list, so a reference read earlier keeps the old products.
        mParticleAnalyticsProducts = emptyList<Product>().toMutableList()
    }
}
