/*
 * A distinct SSException subtype that only forwards its message to the parent.
 */
package com.mellatra.android.data.authentication.model

import com.mellatra.android.data.base.model.SSException

class CreateSSMAUserErrorException(message: String): SSException(message)
