// Stand-in for the fraud-data SDK's listener-installer contract (outside code, not served by any registry).
package com.jalvafen.api.internal.analytics.interfaces

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Spinner
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager

interface ViewListenerSetter {
    fun setUIListeners(childView: View?, analyticsCollector: AnalyticsCollectorManager)
    fun addListener(childView: View, listener: String, analyticsCollector: AnalyticsCollectorManager)
    fun setListener(listener: String, childView: View, isPresent: Boolean, analyticsCollector: AnalyticsCollectorManager)
    fun getListenerInfo(listener: String, viewInfo: Any?): Any?
    fun getTotalListenerInfo(childView: View, context: Context): Any?
    fun addSpinnerListener(childView: Spinner, analyticsCollector: AnalyticsCollectorManager)
    fun addAutoCompleteListener(view: AutoCompleteTextView, analyticsCollector: AnalyticsCollectorManager)
}
