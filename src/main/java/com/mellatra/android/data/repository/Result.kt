package com.mellatra.android.data.repository

/**
 * Outcome of a repository call as the data layer hands it on: the value, the exception that stopped it, or the
 * loading state while it runs.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
    data class Loading(val loading: Boolean) : Result<Nothing>()
}
