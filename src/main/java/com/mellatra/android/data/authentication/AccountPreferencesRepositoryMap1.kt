/*
 * Converts each nullable Boolean in the flow to the string "true", "false" or "null", one per
 * value.
 */
package com.mellatra.android.data.authentication

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

fun Flow<Boolean?>.mapToText(): Flow<String> = transform {
    when (it) {
        true -> emit("true")
        false -> emit("false")
        null -> emit("null")
    }
}
