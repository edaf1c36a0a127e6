/*
 * Pairs an activity result with a typed request code that can be looked up from its raw integer
 * id.
 */
package com.mellatra.android.presentation.base

import android.content.Intent

data class ActivityResultCallback(
    val requestCode: RequestCode,
    val resultCode: Int,
    val data: Intent?,
) {
    enum class RequestCode(val id: Int) {
        GOOGLE_PAY(1),
        PERMISSIONS_WRITE_EXTERNAL_STORAGE(2),
        PERMISSION_REQUEST_LOCATION(3),
        PUSH_NOTIFICATION(4);
        companion object {
            /**
             * Builds an id-to-constant map on each call, so an unknown id such as 5 returns null.
             */
            fun findByRequestCodeId(code: Int) = values().associateBy(RequestCode::id)[code]
        }
    }
}
