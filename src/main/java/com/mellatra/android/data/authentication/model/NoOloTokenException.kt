/*
 * An SSException subtype that only forwards its message, giving callers a distinct type to catch.
 */
package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.base.model.SSException

class NoOloTokenException(message: String) : SSException(message)
