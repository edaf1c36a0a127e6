/*
 * Open exception type that carries only a message, for other exceptions to extend.
 */
package com.mellatra.android.data.base.model

open class SSException(message: String) : Exception(message)
