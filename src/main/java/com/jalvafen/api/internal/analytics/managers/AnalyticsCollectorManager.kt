/*
 * Records how a user interacts with an Android screen, turns each interaction into a session
 * record and sends the accumulated data to a remote analytics source. Construction fills in any
 * missing collaborators, and the view constructor walks the view tree so this object is registered
 * as the touch, click, focus, key and item listener of the widgets it finds. Each callback routes
 * to a handle or add method. Those methods keep in-progress button, progress bar, input and
 * spinner state in AnalyticsCollectorData and append finished records to lists on the shared
 * formSession. Order matters: ACTION_DOWN opens button and progress bar sessions that ACTION_UP
 * completes, and gaining focus opens an input session that losing focus closes. Touch up, clicks,
 * spinner selection and focus loss post the payload.
 */
package com.jalvafen.api.internal.analytics.managers

import android.content.Context
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.google.android.material.chip.Chip
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectedData.formSession
import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectorData
import com.jalvafen.api.internal.analytics.helpers.ViewListenerSetterImpl
import com.jalvafen.api.internal.analytics.interfaces.AnalyticsCollectorProvider
import com.jalvafen.api.internal.analytics.interfaces.ViewListenerSetter
import com.jalvafen.api.internal.analytics.utils.Utils.getAnalyticsPayload
import com.jalvafen.api.internal.analytics.watchers.JalvafenTextWatcher
import com.jalvafen.api.internal.config.JalvafenSdkConfig
import com.jalvafen.api.internal.data.datasource.RemoteAnalyticsDataSource
import com.jalvafen.api.internal.data.interfaces.RemoteAnalyticsData
import com.jalvafen.api.internal.data.models.AutofillItemCoordinate
import com.jalvafen.api.internal.data.models.ButtonSession
import com.jalvafen.api.internal.data.models.CompoundButtonSession
import com.jalvafen.api.internal.data.models.FormSession
import com.jalvafen.api.internal.data.models.ImageViewSession
import com.jalvafen.api.internal.data.models.InputSession
import com.jalvafen.api.internal.data.models.LoginSession
import com.jalvafen.api.internal.data.models.ProgressbarSession
import com.jalvafen.api.internal.data.models.SpinnerSession
import com.jalvafen.api.internal.data.models.TextViewSession
import com.jalvafen.api.internal.data.models.TouchCoordinate
import com.jalvafen.api.internal.utils.SdkLog.logException
import com.jalvafen.api.internal.utils.TimeUtils.getCurrentTime
import com.jalvafen.api.internal.utils.TimeUtils.getTimeDiff
import com.jalvafen.api.internal.utils.UiUtils
import com.jalvafen.api.internal.utils.Utils.getUUID

/**
 * The getter runs on every read, so each use takes a fresh timestamp. Two reads in a row, as in
 * initializeInputSession, can give different values.
 */
private val currentTime: Long get() = getCurrentTime()
/**
 * The payload is rebuilt at every post, so it reflects all records appended up to that moment. A
 * null payload is sent as an empty string.
 */
private val analyticsPayload: String get() = getAnalyticsPayload().orEmpty()

/**
 * Acts as a single listener for many widget types and dispatches on the runtime class of the view
 * it receives. Any null collaborator passed in is replaced with a default during init.
 */
class AnalyticsCollectorManager(
    var context: Context,
    analyticsCollectorData: AnalyticsCollectorData?,
    remoteAnalyticsDataSource: RemoteAnalyticsData?,
    viewListenerSetter: ViewListenerSetter?
) : AnalyticsCollectorProvider, View.OnTouchListener,
    View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener {

    // Holds per-screen, in-progress state such as the open button, input and spinner data. It is
    // shared with the listener setter and the text watchers created here.
    var analyticsCollectorData: AnalyticsCollectorData? = analyticsCollectorData
    var remoteAnalyticsDataSource: RemoteAnalyticsData? = remoteAnalyticsDataSource
    var viewListenerSetter: ViewListenerSetter? = viewListenerSetter

    // Builds the manager with all defaults and leaves the view tree untouched. Listeners are
    // attached only through trackUIElements or setUIListeners.
    constructor(context: Context) : this(context, null, null, null)

    // The init block runs before the body of any secondary constructor, so the view constructor
    // can rely on all three collaborators being non-null.
    init {
        if (this.analyticsCollectorData == null) {
            this.analyticsCollectorData = AnalyticsCollectorData()
        }
        if (this.remoteAnalyticsDataSource == null) {
            this.remoteAnalyticsDataSource = RemoteAnalyticsDataSource.getInstance()
        }
        if (this.viewListenerSetter == null) {
            // The default setter receives the same data object, so state it writes is visible to
            // this manager.
            this.viewListenerSetter =
                ViewListenerSetterImpl(this.context, this.analyticsCollectorData!!)
        }
        // viewGroup is reset on every construction. Only the view constructor assigns it, and only
        // after the tree has been tracked.
        this.analyticsCollectorData!!.viewGroup = null
        // formSession is a shared value imported from AnalyticsCollectedData rather than a field
        // of this instance. It is created only when absent, so records keep piling up across
        // managers and screens.
        if (formSession == null) {
            formSession = FormSession()
        }
    }

    // The view must be a ViewGroup; any other view makes the cast throw. The tree's widgets get
    // listeners first, and then the root container gets listeners too.
    constructor(view: View, context: Context) : this(context, null, null, null) {
        this.context = context
        val viewGroup = view as ViewGroup
        trackUIElements(viewGroup)
        analyticsCollectorData!!.viewGroup = viewGroup
        setUIListeners(analyticsCollectorData!!.viewGroup)
    }

    // Descends into containers that UiUtils.isWidget does not treat as widgets. Leaves, and
    // containers that count as widgets, get listeners. Containers that are descended into get none
    // at this step, and a null view is ignored.
    fun trackUIElements(viewToTrack: View?) {
        if (viewToTrack == null) {
            return
        }
        if (!UiUtils.isWidget(viewToTrack) && viewToTrack is ViewGroup) {
            val viewGroup = viewToTrack as ViewGroup?
            val childCount = viewGroup!!.childCount
            for (i in 0 until childCount) {
                val childView = viewGroup.getChildAt(i)
                trackUIElements(childView)
            }
        } else {
            setUIListeners(viewToTrack)
        }
    }

    fun setUIListeners(childView: View?) {
        viewListenerSetter!!.setUIListeners(childView, this)
    }

    override fun addListener(childView: View, listener: String) {
        viewListenerSetter!!.addListener(childView, listener, this)
    }

    // Matches only this fixed class-name string, so any other listener name is reported as not
    // coming from analytics.
    override fun isListenerFromAnalytics(listenerName: String): Boolean {
        return listenerName == "com.jalvafen.api.AnalyticsCollectorManager"
    }

    override fun setListener(listener: String, childView: View, isPresent: Boolean) {
        viewListenerSetter!!.setListener(listener, childView, isPresent, this)
    }

    override fun getListenerInfo(listener: String, viewInfo: Any?): Any? {
        return viewListenerSetter!!.getListenerInfo(listener, viewInfo)
    }

    override fun getTotalListenerInfo(childView: View, context: Context): Any? {
        return viewListenerSetter!!.getTotalListenerInfo(childView, context)
    }

    override fun addSpinnerListener(childView: Spinner) {
        viewListenerSetter!!.addSpinnerListener(childView, this)
    }

    override fun addAutoCompleteListener(view: AutoCompleteTextView) {
        viewListenerSetter!!.addAutoCompleteListener(view, this)
    }

    // Any exception is logged and false is returned, so a failure in analytics never consumes the
    // touch.
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        try {
            return handleTouch(view, motionEvent)
        } catch (ex: Exception) {
            logException(javaClass.simpleName, ex)
            return false
        }
    }

    // Only ACTION_DOWN and ACTION_UP are handled. Move and cancel events fall through and return
    // false without being recorded.
    fun handleTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (formSession == null) formSession = FormSession()
        if (view == null || motionEvent == null) return false
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            return handleActionDown(view, motionEvent)
        }
        // The result of handleActionUp is ignored. After every ACTION_UP the payload is posted,
        // whether or not a record was added.
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            handleActionUp(view, motionEvent)
            remoteAnalyticsDataSource!!.post(context, analyticsPayload)
        }
        return false
    }

    // Branch order follows the widget class hierarchy. CompoundButton must come before Button, and
    // Button and EditText before TextView, because they are subclasses of it. Spinner and CardView
    // are ViewGroups, so they are matched before the generic container branch below.
    fun handleActionDown(view: View?, motionEvent: MotionEvent?): Boolean {
        when (view) {
            is CompoundButton -> {
                addCompoundButtonSession(view, motionEvent, true)
                return false
            }

            is EditText -> {
                // This flag makes the next focus gain count as Tapped in initializeInputSession,
                // which then clears it.
                analyticsCollectorData!!.editFocusedOnTouch = true
                return false
            }

            is Button -> {
                // A button press first moves any pending input data into the form session, so the
                // field's record comes before the button's.
                submitInputSession()
                addButtonSession(view, motionEvent)
                return false
            }

            is ImageView -> {
                addImageViewSession(view, motionEvent)
                return false
            }

            is RatingBar, is SeekBar -> {
                addProgressBarSession(view as ProgressBar, motionEvent)
                return false
            }

            is Spinner -> run {
                // The event is copied with MotionEvent.obtain because the framework may reuse the
                // original after dispatch. onItemSelected reads this copy later for coordinates.
                analyticsCollectorData!!.spinnerTouchEvent = motionEvent?.let { MotionEvent.obtain(it) }
                analyticsCollectorData!!.spinnerTapTimestamp = currentTime
                return false
            }

            is TextView -> {
                addTextViewSession(view, motionEvent)
                return false
            }

            is CardView -> {
                // Returning true for a non-clickable card consumes the down event, so the card
                // keeps receiving the rest of the gesture.
                return !view.isClickable()
            }
        }
        // For other containers, the touch position relative to the view and the view's size are
        // appended to the form's coordinate list, which is created on first use.
        if (view is ViewGroup) {
            Log.d("DEBUG", "ViewGroup")
            formSession!!.touch_location_coordinates = formSession!!.touch_location_coordinates ?: ArrayList()
            formSession!!.touch_location_coordinates?.add(
                TouchCoordinate(
                    currentTime,
                    motionEvent?.x?.toDouble(),
                    motionEvent?.y?.toDouble(),
                    view.height,
                    view.width
                )
            )
            // Touches on non-clickable containers are consumed
            if (!view.isClickable()) {
                return true
            }
        }
        return false
    }

    // Completes only sessions that ACTION_DOWN opened. A button with no open session is skipped,
    // so an up event without a matching down adds nothing.
    fun handleActionUp(view: View?, motionEvent: MotionEvent?): Boolean {
        when (view) {
            is Button -> {
                if (analyticsCollectorData!!.buttonSession != null) {
                    analyticsCollectorData!!.buttonSession!!.button_tap_end_timestamp =
                        currentTime
                    // A tap held longer than 2000 ms counts as a long press
                    analyticsCollectorData!!.buttonSession?._long_pressed =
                        getTimeDiff(
                            analyticsCollectorData!!.buttonSession?.button_tap_begin_timestamp,
                            analyticsCollectorData!!.buttonSession?.button_tap_end_timestamp
                        ) > 2000

                    // Submitting appends the session and clears it, so the next ACTION_DOWN starts
                    // a fresh one.
                    submitButtonSession()
                }
            }

            is Spinner -> {
                // Spinner and EditText need no up-event handling. Spinner selection is recorded in
                // onItemSelected and text input through focus and watchers.
                return false
            }

            is EditText -> {
                return false
            }

            is RatingBar, is SeekBar -> {
                // The session started at ACTION_DOWN is completed with the range and final
                // progress, then appended. RatingBar and SeekBar are both AbsSeekBars.
                if (analyticsCollectorData!!.progressBarSession != null) {
                    formSession!!.progressbar_sessions = formSession!!.progressbar_sessions ?: ArrayList()
                    analyticsCollectorData!!.progressBarSession!!.progressbar_tap_end_timestamp =
                        currentTime
                    analyticsCollectorData!!.progressBarSession!!.max_progress =
                        (view as ProgressBar).max
                    analyticsCollectorData!!.progressBarSession!!.min_progress =
                        view.min
                    analyticsCollectorData!!.progressBarSession!!.current_progress =
                        view.progress
                    formSession!!.progressbar_sessions?.add(analyticsCollectorData!!.progressBarSession!!)
                }
            }
        }
        return false
    }

    // The payload is posted after every click, even when the view matches none of the handled
    // types.
    override fun onClick(view: View?) {
        try {
            handleClick(view)
            remoteAnalyticsDataSource!!.post(context, analyticsPayload)
        } catch (ex: Exception) {
            logException(javaClass.simpleName, ex)
        }
    }

    // Click events carry no MotionEvent, so the add methods fall back to the view's position
    // within its parent. Plain Buttons are not handled here because touch handling covers them.
    fun handleClick(view: View?) {
        when (view) {
            is CompoundButton -> {
                // isTouch is false here because the click listener runs after the button has
                // already toggled. addCompoundButtonSession therefore infers the earlier state as
                // the opposite of isChecked.
                addCompoundButtonSession(view, null, false)
            }

            is EditText -> {
                analyticsCollectorData!!.editFocusedOnTouch = true
            }

            is ImageView -> {
                addImageViewSession(view, null)
            }

            is TextView -> {
                addTextViewSession(view, null)
            }
        }
    }

    // Unlike the other callbacks, failures here are written with Log.e under TAG rather than
    // logException.
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        try {
            handleFocusChange(view, hasFocus)
        } catch (ex: Exception) {
            Log.e(TAG, "onFocusChange exception", ex)
        }
    }

    // A null view fails at the first line's view!!, and onFocusChange catches and logs that
    // exception.
    fun handleFocusChange(view: View?, hasFocus: Boolean) {
        Log.d(TAG, "handleFocusChange, view: " + view!!.id + ", hasFocus: " + hasFocus)
        if (!hasFocus) {
            // A field is closed only when inputSessionData is non-null. The stop time and total
            // focused time are written to inputSession, which then becomes inputSessionData so
            // submitInputSession appends it.
            if (analyticsCollectorData!!.inputSessionData != null) {
                analyticsCollectorData!!.inputSession!!.focus_stop_timestamp =
                    currentTime
                analyticsCollectorData!!.inputSession!!.ms_total_time_focused =
                    getTimeDiff(
                        analyticsCollectorData!!.inputSession!!.focus_start_timestamp,
                        analyticsCollectorData!!.inputSession!!.focus_stop_timestamp
                    )
                analyticsCollectorData!!.inputSessionData = analyticsCollectorData!!.inputSession
                submitInputSession()
            }
            if (formSession != null) {
                Log.d(TAG, "formSession is: ${formSession}")
            } else {
                Log.d(TAG, "formSession is: null")
            }
            if (formSession?.input_sessions != null) {
                Log.d(TAG, "formSession!!.input_sessions is: ${formSession!!.input_sessions}")
            } else {
                Log.d(TAG, "formSession!!.input_sessions is: null")
            }
            // The payload is posted on focus loss only once the form holds an input session list.
            if (formSession?.input_sessions != null) {
                remoteAnalyticsDataSource!!.post(context, analyticsPayload)
            }
        } else {
            // Gaining focus always starts a new InputSession, which replaces any that was never
            // submitted.
            analyticsCollectorData!!.inputSession = InputSession()
            initializeInputSession(view, hasFocus)
        }
    }

    // Each call creates a new watcher bound to the given view, and every watcher shares the same
    // analyticsCollectorData.
    fun getTextWatcher(childView: View): TextWatcher {
        Log.d(TAG, "Getting textWatcher!!")
        val textWatcher = JalvafenTextWatcher(context, analyticsCollectorData!!)
        textWatcher.childView = childView
        return textWatcher
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Marks that a hardware key was used during the current input session.
        // initializeInputSession resets it on the next focus gain.
        analyticsCollectorData!!.hardwareKeyPressed = true
        // Returning false leaves the event unconsumed, so every key, including space, is
        // delivered to the view.
        return false
    }

    // Records a dropdown pick only while an input session is open, that is, between focus gain and
    // submission. Three lists grow together, but a coordinate is skipped when view is null, so the
    // lists can differ in length. For example, picks at positions 3 then 0 give indices [3, 0] and
    // two timestamps.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            if (analyticsCollectorData!!.inputSession != null) {
                analyticsCollectorData!!.inputSession!!.epoch_autofill =
                    analyticsCollectorData!!.inputSession!!.epoch_autofill ?: ArrayList()
                analyticsCollectorData!!.inputSession!!.autofilled_item_indices =
                    analyticsCollectorData!!.inputSession!!.autofilled_item_indices ?: ArrayList()
                analyticsCollectorData!!.inputSession!!.autofilled_item_coordinates =
                    analyticsCollectorData!!.inputSession!!.autofilled_item_coordinates
                        ?: ArrayList()

                analyticsCollectorData!!.inputSession!!.epoch_autofill!!.add(currentTime)
                analyticsCollectorData!!.inputSession!!.autofilled_item_indices!!.add(position)
                view?.let {
                    analyticsCollectorData!!.inputSession!!.autofilled_item_coordinates!!.add(
                        AutofillItemCoordinate(view.x.toDouble(), view.y.toDouble())
                    )
                }
            }
        } catch (ex: Exception) {
            logException(javaClass.simpleName, ex)
        }
    }

    // Only Spinner parents are recorded and posted. The stored copy of the last spinner touch
    // supplies coordinates, and when it is null the spinner's own position is used instead.
    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        try {
            if (parent != null && parent is Spinner) {
                addSpinnerSession(parent, position, analyticsCollectorData!!.spinnerTouchEvent)
                remoteAnalyticsDataSource!!.post(context, analyticsPayload)
                return
            }
        } catch (ex: Exception) {
            logException(javaClass.simpleName, ex)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    // Requires inputSession to be already set, as handleFocusChange does, and view to be non-null.
    // Autocomplete fields get fresh pick lists and their threshold recorded.
    override fun initializeInputSession(view: View?, hasFocus: Boolean) {
        analyticsCollectorData!!.hardwareKeyPressed = false
        analyticsCollectorData!!.inputSession!!.input_session_id =
            getUUID()
        analyticsCollectorData!!.inputSession!!.input_session_start_timestamp =
            currentTime
        analyticsCollectorData!!.inputSession!!.focus_start_timestamp =
            currentTime
        analyticsCollectorData!!.inputSession!!.element_id = view!!.id
        analyticsCollectorData!!.inputSession!!.view_type =
            view.javaClass.simpleName
        if (view is AutoCompleteTextView) {
            analyticsCollectorData!!.inputSession!!.threshold = view.threshold
            analyticsCollectorData!!.inputSession!!.epoch_autofill =
                ArrayList()
            analyticsCollectorData!!.inputSession!!.autofilled_item_indices =
                ArrayList()
            analyticsCollectorData!!.inputSession!!.autofilled_item_coordinates =
                ArrayList()
        }

        // Focus counts as Tapped only if a touch or click on an EditText set the flag before this
        // focus gain. Any other focus gain, such as keyboard navigation, is recorded as Tabbed.
        if (analyticsCollectorData!!.editFocusedOnTouch && hasFocus) {
            analyticsCollectorData!!.editFocusedOnTouch = false
            analyticsCollectorData!!.inputSession!!.focus_method =
                "Tapped"
        } else
            analyticsCollectorData!!.inputSession!!.focus_method =
                "Tabbed"
    }

    // Appends the data and clears both inputSessionData and inputSession, so a second call does
    // nothing until new data is set.
    override fun submitInputSession() {
        if (analyticsCollectorData!!.inputSessionData != null) {
            if (formSession == null) formSession = FormSession()
            if (formSession!!.input_sessions == null) formSession!!.input_sessions = ArrayList()
            formSession!!.input_sessions?.add(analyticsCollectorData!!.inputSessionData!!)
            analyticsCollectorData!!.inputSessionData = null
            analyticsCollectorData!!.inputSession = null
        }
    }

    // An existing unsubmitted session is reused and its fields overwritten, so a second down
    // without an up still yields one record. Unlike the other sessions, element_id is stored here
    // as a string.
    override fun addButtonSession(view: View, motionEvent: MotionEvent?) {
        analyticsCollectorData!!.buttonSession = analyticsCollectorData!!.buttonSession ?: ButtonSession()
        analyticsCollectorData!!.buttonSession!!.button_session_id =
            getUUID()
        analyticsCollectorData!!.buttonSession!!.button_title =
            (view as Button).text?.toString()
        analyticsCollectorData!!.buttonSession!!.element_id = view.getId().toString()
        analyticsCollectorData!!.buttonSession!!.button_tap_begin_timestamp =
            currentTime
        analyticsCollectorData!!.buttonSession!!.height = view.height
        analyticsCollectorData!!.buttonSession!!.width = view.width
        motionEvent?.let {
            analyticsCollectorData!!.buttonSession!!.x_coordinate =
                motionEvent.x.toDouble()
            analyticsCollectorData!!.buttonSession!!.y_coordinate =
                motionEvent.y.toDouble()
        }
    }

    override fun submitButtonSession() {
        if (analyticsCollectorData!!.buttonSession != null) {
            if (formSession == null) formSession = FormSession()
            formSession!!.button_sessions = formSession!!.button_sessions ?: ArrayList()
            formSession!!.button_sessions?.add(analyticsCollectorData!!.buttonSession!!)
            analyticsCollectorData!!.buttonSession = null
        }
    }

    // Always replaces any earlier progress bar session. Its initial progress is read at touch
    // down, and handleActionUp later adds the final values.
    override fun addProgressBarSession(view: ProgressBar, motionEvent: MotionEvent?) {
            analyticsCollectorData!!.progressBarSession = ProgressbarSession()
            analyticsCollectorData!!.progressBarSession!!.progressbar_session_id =
                getUUID()
            analyticsCollectorData!!.progressBarSession!!.progressbar_tap_begin_timestamp =
                currentTime
            analyticsCollectorData!!.progressBarSession!!.element_id = view.getId()
            analyticsCollectorData!!.progressBarSession!!.initial_progress =
                view.progress
            analyticsCollectorData!!.progressBarSession!!.view_type =
                view.javaClass.simpleName
            analyticsCollectorData!!.progressBarSession!!.height = view.height
            analyticsCollectorData!!.progressBarSession!!.width = view.width
            motionEvent?.let {
                analyticsCollectorData!!.progressBarSession!!.x_coordinate =
                    motionEvent.x.toDouble()
                analyticsCollectorData!!.progressBarSession!!.y_coordinate =
                    motionEvent.y.toDouble()
            }

    }

    // The record is appended at once, because an image tap has no matching end event. With a touch
    // the coordinates are relative to the view; without one, view.x and view.y, the position
    // within the parent, are used.
    override fun addImageViewSession(view: View, motionEvent: MotionEvent?) {
        try {

            if (formSession == null) formSession = FormSession()
            formSession!!.image_sessions = formSession!!.image_sessions ?: ArrayList()
            val imageViewSession = ImageViewSession().apply {
                image_view_session_id =
                    getUUID()
                image_view_tap_timestamp =
                    currentTime
                image_view_description =
                    view.getContentDescription()
                            ?.toString()
                view_type =
                    view.javaClass.simpleName
                element_id = view.getId()
                height = view.height
                width = view.width
                motionEvent?.let {
                    x_coordinate = motionEvent.x.toDouble()
                    y_coordinate = motionEvent.y.toDouble()
                } ?: run {
                    screen_x_coordinate = view.x.toDouble()
                    screen_y_coordinate = view.y.toDouble()
                }

            }
            formSession!!.image_sessions?.add(imageViewSession)
        } catch (ex: Exception) {
            logException(javaClass.simpleName, ex)
        }
    }

    // Non-checkable chips are recorded without states. Every other compound button gets a state
    // before and after the toggle.
    override fun addCompoundButtonSession(
        view: CompoundButton,
        motionEvent: MotionEvent?,
        isTouch: Boolean
    ) {
        try {
            if (formSession == null) formSession = FormSession()
            formSession!!.compound_button_sessions = formSession!!.compound_button_sessions ?: ArrayList()
            val compoundButtonSession = CompoundButtonSession().apply {
                compound_button_session_id =
                    getUUID()
                compound_button_tap_timestamp =
                    currentTime
                compound_button_title =
                    view.text.toString()
                element_id = view.getId()
                view_type = view.javaClass.simpleName
                height = view.height
                width = view.width
                motionEvent?.let {
                    x_coordinate = motionEvent.x.toDouble()
                    y_coordinate = motionEvent.y.toDouble()
                } ?: run {
                    screen_x_coordinate = view.x.toDouble()
                    screen_y_coordinate = view.y.toDouble()
                }
            }
            if (view is Chip) {
                if (!view.isCheckable) {
                    formSession!!.compound_button_sessions?.add(
                        compoundButtonSession
                    )
                    return
                }
            }
            // At touch down the toggle has not happened yet, so isChecked is the initial state;
            // after a click it already has, so it is inverted. Either way, tapping an unchecked
            // box gives initial false and current true.
            compoundButtonSession.let {
                it.initial_state =
                    if (isTouch) view.isChecked
                    else !view.isChecked
                it.current_state =
                    !it.initial_state!!

            }
            formSession!!.compound_button_sessions?.add(compoundButtonSession)
        } catch (ex: Exception) {
            logException(javaClass.simpleName, ex)
        }
    }

    // The view must be a TextView or the cast throws; callers such as onTouch catch that. For
    // CheckedTextView, the states are taken as they stand at the tap, with current being the
    // opposite of isChecked.
    override fun addTextViewSession(view: View?, motionEvent: MotionEvent?) {
        if (formSession == null) formSession = FormSession()
        formSession!!.text_sessions = formSession!!.text_sessions ?: ArrayList()
        val textViewSession = TextViewSession().apply {
            text_session_id =
                getUUID()
            text_tap_timestamp =
                currentTime
            text_title =
                (view as TextView).text.toString()
            element_id = view.getId()
            height = view.height
            width = view.width
            motionEvent?.let {
                x_coordinate = motionEvent.x.toDouble()
                y_coordinate = motionEvent.y.toDouble()
            } ?: run {
                screen_x_coordinate = view.x.toDouble()
                screen_y_coordinate = view.y.toDouble()
            }
            view_type = view.javaClass.simpleName
        }
        if (view is CheckedTextView) {
            textViewSession.initial_state =
                view.isChecked
            textViewSession.current_state =
                !view.isChecked
        }

        formSession!!.text_sessions?.add(textViewSession)
    }

    // position is the index that the spinner reports as selected.
    fun addSpinnerSession(view: Spinner, position: Int, motionEvent: MotionEvent?) {
        try {

            if (formSession == null) formSession = FormSession()
            formSession!!.spinner_sessions = formSession!!.spinner_sessions ?: ArrayList()
            val spinnerSession = SpinnerSession().apply {
                spinner_session_id =
                    getUUID()
                element_id =
                    view.getId()
                selected_item_timestamp =
                    currentTime
                selected_item_index = position
                height = view.height
                width = view.width

                // The tap time comes from the last spinner ACTION_DOWN and is not cleared here, so
                // later selections with no new tap reuse it.
                if (analyticsCollectorData!!.spinnerTapTimestamp != null) {
                    spinner_tap_timestamp =
                        analyticsCollectorData!!.spinnerTapTimestamp!!
                }
                motionEvent?.let {
                    x_coordinate = motionEvent.x.toDouble()
                    y_coordinate = motionEvent.y.toDouble()
                }
                    ?: run {
                        screen_x_coordinate = view.x.toDouble()
                        screen_y_coordinate = view.y.toDouble()
                    }

            }
            formSession!!.spinner_sessions?.add(spinnerSession)
        } catch (ex: Exception) {
            logException(javaClass.simpleName, ex)
        }
    }

    companion object {
        const val TAG = "AnalyticsCollectorManager"
        @JvmStatic
        fun trackLoginEvent(isSuccess: Boolean) {
            try {
                if (JalvafenSdkConfig.collectAnalyticsAppLevel || JalvafenSdkConfig.collectAnalyticsScreenLevel) {
                    val loginSession = LoginSession()
                    formSession = formSession ?: FormSession()
                    formSession!!.login_sessions = formSession!!.login_sessions ?: ArrayList()
                    loginSession.login_session_id = getUUID()
                    loginSession.login_success = isSuccess
                    loginSession.login_failure = !isSuccess
                    loginSession.login_attempts = formSession!!.login_sessions!!.size + 1
                    loginSession.login_timestamp = currentTime
                    formSession!!.login_sessions?.add(loginSession)

                }
            } catch (ex: Exception) {
                logException(AnalyticsCollectorManager::class.java.name, ex)
            }
        }
    }


}
