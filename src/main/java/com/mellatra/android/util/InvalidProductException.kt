package com.mellatra.android.util

/**
 * The server rejected a product (Olo error numbers 211 and 212); [message] is the server's text.
 */
class InvalidProductException(message: String?) : Exception(message)
