package com.mellatra.android.application

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the activity's [ViewModelStore].
 *
 * @param activity The activity owning the ViewModel store.
 */
class ViewModelStoreProvider2(private val activity: ComponentActivity) : () -> ViewModelStore {
    /**
     * The store is read lazily on each call, so constructing this provider never touches it.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
