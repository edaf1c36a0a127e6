/*
 * An SSException subtype that adds nothing beyond its message, so handlers can tell this case
 * apart.
 */
package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.base.model.SSException

class NoOloUserDataException(message: String) : SSException(message)
