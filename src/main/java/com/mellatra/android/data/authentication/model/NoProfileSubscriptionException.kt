/*
 * A separate SSException type that carries only a message, so this case can be caught on its own.
 */
package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.base.model.SSException

class NoProfileSubscriptionException(message: String) : SSException(message)
