/*
 * Attaches the analytics collector to an app's views as touch, click, focus, text, key and item
 * listeners, choosing by widget type. setUIListeners dispatches on the view's class, and most
 * branches ask the collector to add a named listener. addListener reads View's internal
 * mListenerInfo holder by reflection, through getTotalListenerInfo and getListenerInfo, to see
 * whether that slot is empty, held by the app or already held by the collector. setListener then
 * picks which slot the collector takes so that an app's own listener is not overwritten.
 */
package com.jalvafen.api.internal.analytics.helpers

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectorData
import com.jalvafen.api.internal.analytics.interfaces.ViewListenerSetter
import com.jalvafen.api.internal.analytics.managers.AnalyticsCollectorManager
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.Utils

internal class ViewListenerSetterImpl(private val context: Context, private val analyticsCollectorData: AnalyticsCollectorData) : ViewListenerSetter {

    override fun setUIListeners(childView: View?, analyticsCollector: AnalyticsCollectorManager) {
        try {
            if (childView == null)
                return
            // The first matching type wins, so order matters. EditText and its subclass
            // AutoCompleteTextView must come before TextView, and Button and CompoundButton are
            // TextViews too. RecyclerView, Spinner and RadioGroup are all ViewGroups. A view
            // matching no branch gets nothing.
            when (childView) {
                is RecyclerView -> {
                    // RecyclerView rows are recycled, so each global layout pass re-walks the
                    // currently attached children instead of hooking them once.
                    childView.viewTreeObserver.addOnGlobalLayoutListener {
                        val childCount: Int = childView.childCount
                        for (i in 0 until childCount) {
                            analyticsCollector.trackUIElements(childView.getChildAt(i))
                        }
                    }
                }

                is ImageView, is CompoundButton, is ProgressBar, is Button -> {
                    analyticsCollector.addListener(childView, "mOnTouchListener")
                }

                is EditText -> {
                    analyticsCollector.addListener(childView, "mOnTouchListener")
                    analyticsCollector.addListener(childView, "mOnFocusChangeListener")
                    childView.addTextChangedListener(analyticsCollector.getTextWatcher(childView))
                    if (childView is AutoCompleteTextView) analyticsCollector.addAutoCompleteListener(childView)
                    // A key listener is set only when a hardware keyboard is reported, and it
                    // replaces any key listener the view had.
                    if (Utils.isHardwareKeyboardAvailable(context)) {
                        childView.setOnKeyListener(analyticsCollector as View.OnKeyListener)
                    }
                }

                is TextView -> {
                    analyticsCollector.addListener(childView, "mOnTouchListener")
                }

                is Spinner -> {
                    analyticsCollector.addSpinnerListener(childView)
                }

                is RadioGroup -> {
                    val childCount = childView.childCount
                    for (i in 0 until childCount) {
                        // Each child is handed back to the collector's setUIListeners. A
                        // RadioButton is a CompoundButton, so if it reaches this dispatch it takes
                        // the touch branch.
                        analyticsCollector.setUIListeners(childView.getChildAt(i))
                    }
                }

                is ViewGroup -> {
                    analyticsCollector.addListener(childView, "mOnTouchListener")
                }
            }
        } catch (e: Exception) {
            // Any failure, including a collector that lacks an interface it is cast to, is logged
            // here and never reaches the caller.
            SdkLog.logException(javaClass.simpleName, e)
        }
    }

    /**
     * Example: a Button has an app click listener but no touch listener. mListenerInfo is non-null
     * but mOnTouchListener is null, so setListener gets false and the collector becomes the touch
     * listener.
     */
    override fun addListener(childView: View, listener: String, analyticsCollector: AnalyticsCollectorManager) {
        val orgListenerInfo = getTotalListenerInfo(childView, context)
        // A null holder means the view never had a listener set, or reflection failed; either way
        // the slot counts as empty.
        if (orgListenerInfo == null) {
            analyticsCollector.setListener(listener, childView, false)
            return
        }
        if (getListenerInfo(listener, orgListenerInfo) == null) {
            analyticsCollector.setListener(listener, childView, false)
        } else {
            var listenerInfo: Any?
            listenerInfo = getListenerInfo(listener, orgListenerInfo)
            val className = listenerInfo!!.javaClass.name
            // A listener the collector recognises as its own means the view is already hooked, so
            // it returns to avoid registering twice. A foreign listener is kept, and true sends
            // setListener to another slot.
            if (!analyticsCollector.isListenerFromAnalytics(className)) {
                analyticsCollector.setListener(listener, childView, true)
            } else {
                return
            }
        }
    }

    /**
     * Example: if mOnTouchListener is present and the view has no click listeners, the collector
     * becomes the click listener; if click listeners exist too, nothing is installed.
     */
    override fun setListener(listener: String, childView: View, isPresent: Boolean, analyticsCollector: AnalyticsCollectorManager) {
        when (listener) {
            "mOnClickListener" -> {
                if (!isPresent)
                    childView.setOnClickListener(analyticsCollector as View.OnClickListener)
                else
                    childView.setOnTouchListener(analyticsCollector as View.OnTouchListener)
            }

            "mOnFocusChangeListener" -> {
                if (!isPresent)
                    childView.onFocusChangeListener = analyticsCollector as View.OnFocusChangeListener
            }

            "mOnTouchListener" -> {
                if (!isPresent)
                    childView.setOnTouchListener(analyticsCollector as View.OnTouchListener)
                else if (!childView.hasOnClickListeners())
                    childView.setOnClickListener(analyticsCollector as View.OnClickListener)
            }
        }
    }

    /**
     * From the given {@param viewInfo}, get the object held in the field named by {@param listener}.
     *
     * @param listener
     * @param viewInfo
     * @return The listener object if found, otherwise returns null.
     */
    override fun getListenerInfo(listener: String, viewInfo: Any?): Any? {
        // getDeclaredField searches only viewInfo's exact runtime class. A null viewInfo or a
        // missing field is logged and yields null, the same result as an empty slot.
        try {
            viewInfo!!.javaClass.getDeclaredField(listener)

            val mListField = viewInfo.javaClass.getDeclaredField(listener)
            mListField.isAccessible = true
            return mListField.get(viewInfo)
        } catch (e: Exception) {
            SdkLog.logException(javaClass.simpleName, e)
        }
        return null
    }

    override fun getTotalListenerInfo(childView: View, context: Context): Any? {
        var mListenerInfo: Any? = null
        try {
            // The throwaway View supplies the View class, where mListenerInfo is declared. The
            // field is then read from childView, using this parameter context rather than the
            // constructor's.
            val viewObj = View(context)
            val listenerField = viewObj.javaClass.getDeclaredField("mListenerInfo")
            listenerField.isAccessible = true
            mListenerInfo = listenerField.get(childView)
            mListenerInfo = listenerField.get(childView)
        } catch (e: Exception) {
            SdkLog.logException(javaClass.simpleName, e)
        }
        return mListenerInfo
    }

    override fun addSpinnerListener(childView: Spinner, analyticsCollector: AnalyticsCollectorManager) {
        // The touch listener is set unconditionally, but the item-selected listener only when none
        // exists.
        childView.setOnTouchListener(analyticsCollector as View.OnTouchListener)
        if (childView.onItemSelectedListener == null) {
            childView.onItemSelectedListener = analyticsCollector as AdapterView.OnItemSelectedListener
        }
    }

    override fun addAutoCompleteListener(view: AutoCompleteTextView, analyticsCollector: AnalyticsCollectorManager) {
        if (view.onItemClickListener == null) {
            view.onItemClickListener = analyticsCollector as AdapterView.OnItemClickListener
        }
    }

    companion object {
        private const val TAG = "ViewListenerSetterImpl"
    }
}
