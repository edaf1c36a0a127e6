package com.mellatra.android.application

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the [CreationExtras] from [extrasProducer], falling back to the activity's defaults.
 *
 * @param activity The activity providing the default creation extras.
 */
class ViewModelExtrasProvider12(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    () -> CreationExtras {
    /**
     * When extrasProducer is set, only its result is used. The activity defaults are read only
     * when it is null.
     */
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
