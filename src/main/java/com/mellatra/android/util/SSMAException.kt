/*
 * Exception whose message is a required, non-null String, overriding Throwable's nullable message.
 */
package com.mellatra.android.util

class SSMAException(override val message: String) : Exception(message)
