package com.mellatra.android.data.user

import com.mellatra.android.data.pdp.SingleViewItem
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the signed-in user's allergens for the menu and product screens, which flag products
 * that contain them. One instance for the app.
 */
@Singleton
class UserHandler @Inject constructor() {

    @Volatile
    private var allergens: List<SingleViewItem> = emptyList()

    fun getAllergens(): List<SingleViewItem> = allergens

    fun updateUserAllergens(allergens: List<SingleViewItem>) {
        this.allergens = allergens.toList()
    }
}
