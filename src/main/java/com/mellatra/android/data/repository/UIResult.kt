package com.mellatra.android.data.repository

/**
 * State that a screen shows: the value, an error text for the user, or the loading state.
 */
sealed class UIResult<out T> {
    data class Success<out T>(val data: T) : UIResult<T>()
    data class Error(val error: String) : UIResult<Nothing>()
    data class Loading(val loading: Boolean) : UIResult<Nothing>()
}
