// Stand-in for the fraud-data SDK's collector contract (outside code, not served by any registry).
package com.jalvafen.api.internal.analytics.interfaces

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.Spinner

interface AnalyticsCollectorProvider {
    fun addListener(childView: View, listener: String)
    fun isListenerFromAnalytics(listenerName: String): Boolean
    fun setListener(listener: String, childView: View, isPresent: Boolean)
    fun getListenerInfo(listener: String, viewInfo: Any?): Any?
    fun getTotalListenerInfo(childView: View, context: Context): Any?
    fun addSpinnerListener(childView: Spinner)
    fun addAutoCompleteListener(view: AutoCompleteTextView)
    fun initializeInputSession(view: View?, hasFocus: Boolean)
    fun submitInputSession()
    fun addButtonSession(view: View, motionEvent: MotionEvent?)
    fun submitButtonSession()
    fun addProgressBarSession(view: ProgressBar, motionEvent: MotionEvent?)
    fun addImageViewSession(view: View, motionEvent: MotionEvent?)
    fun addCompoundButtonSession(view: CompoundButton, motionEvent: MotionEvent?, isTouch: Boolean)
    fun addTextViewSession(view: View?, motionEvent: MotionEvent?)
}
