/*
 * An SSException subclass that only forwards its message, which lets callers catch it by type.
 */
package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.base.model.SSException

class NoSSMAUserDataException(message: String) : SSException(message)
