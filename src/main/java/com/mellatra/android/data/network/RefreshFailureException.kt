/*
 * Exception that carries the Throwable behind a failed refresh as its cause.
 */
package com.mellatra.android.data.network

class RefreshFailureException(e: Throwable) : Exception(e)
