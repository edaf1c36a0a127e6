package com.mellatra.android.util

import com.google.gson.JsonObject
import retrofit2.HttpException

/**
 * The JSON error body of this HTTP error, as [getOloErrorResult] reads it.
 */
val HttpException.oloErrorResult: JsonObject?
    get() = getOloErrorResult()
