/*
 * Records typing behaviour for one text field into a shared InputSession held on
 * analyticsCollectorData. beforeTextChanged opens a session when none exists and the field is
 * focused, then saves the current text length. onTextChanged compares the new length with that
 * saved length to sort each edit into deletion, paste, multi-character insert or single key tap,
 * and records timestamps. afterTextChanged turns those timestamps into gaps between edits and into
 * running totals. The three callbacks share the before, isDeletion and startTime fields, so they
 * rely on Android calling them in that order for each edit, and each one logs any exception
 * through SdkLog instead of throwing.
 */
package com.jalvafen.api.internal.analytics.watchers

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText

import com.jalvafen.api.internal.analytics.entities.AnalyticsCollectorData
import com.jalvafen.api.internal.data.models.InputSession
import com.jalvafen.api.internal.utils.SdkLog
import com.jalvafen.api.internal.utils.TimeUtils
import com.jalvafen.api.internal.utils.Utils

class JalvafenTextWatcher(
    val context: Context,
    val analyticsCollectorData: AnalyticsCollectorData
) : TextWatcher {

    /**
     * The view whose focus decides whether a session starts; beforeTextChanged treats it as an
     * EditText, so it must be set before the first edit arrives.
     */
    var childView: View? = null
    /**
     * Text length saved in beforeTextChanged; onTextChanged subtracts it from the new length, so
     * going from 5 to 4 characters gives -1, which counts as a deletion.
     */
    var before = 0
    /**
     * Set by onTextChanged when the text shrinks and cleared at the end of afterTextChanged, so it
     * describes one edit only.
     */
    var isDeletion = false
    /**
     * Time of the previous afterTextChanged call; the next edit's gap is measured from it.
     */
    var startTime = 0L
    var endTime = 0L
    var elapsedTime: Int = 0

    /***
     * start an input session when the focused field begins receiving text
     */
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        try {
            // A new session starts only when both inputSession and inputSessionData are null, so a
            // session that is still stored is never replaced.
            if (analyticsCollectorData.inputSession == null && analyticsCollectorData.inputSessionData == null) {
                val view = childView
                if ((view as EditText).isFocused) {
                    analyticsCollectorData.inputSession = InputSession()
                    initializeInputSession(view, true)
                }
            }

            if (analyticsCollectorData.inputSession != null
                && analyticsCollectorData.inputSession!!.input_session_id != null
            ) {
                with(analyticsCollectorData.inputSession!!) {
                    if (all_ms_difference_between_characters.isEmpty()) {
                        startTime = 0L
                    }
                    before = charSequence!!.length
                    // Publishing the live session as inputSessionData also keeps the start check
                    // above from firing again on later edits.
                    analyticsCollectorData.inputSessionData = analyticsCollectorData.inputSession
                }
            }
        } catch (e: Exception) {
            SdkLog.logException(this::class.java.simpleName, e)
        }
    }

    /***
     * if the input is just one character at a time then keep track of when and how often a character is entered
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        try {
            if (analyticsCollectorData.inputSession != null
                && analyticsCollectorData.inputSession!!.input_session_id != null
            ) {
                with(analyticsCollectorData.inputSession!!) {
                    // we only want to set the first character timestamp once per input session
                    if (first_character_timestamp == 0L) {
                        first_character_timestamp = TimeUtils.getCurrentTime()
                    }
                    charSequence!!.let { it ->
                        if (it.length - before < 0) {
                            isDeletion = true
                            epoch_deletions.add(TimeUtils.getCurrentTime())
                        }
                        val copiedString = Utils.getCopiedString(context)
                        // Paste test: the text must grow by at least the length of the copied
                        // string and end with it, e.g. "ab" becoming "abxyz" with "xyz" copied
                        // grows by 3 and ends with "xyz".
                        if (copiedString?.isNotEmpty() == true && it.length - before >= copiedString.length
                            && it.endsWith(copiedString.toString())
                        ) {
                            set_pasted = true
                            // text copied and pasted
                        } else if (it.length - before > 1) {
                            // several characters at once are not counted as key taps
                        } else if (!isDeletion) {
                            // Single-character inserts are added to both key lists, while
                            // deletions are added only to all_epoch_input_keys, so
                            // number_of_keys_tapped counts deletions as well.
                            last_character_timestamp = TimeUtils.getCurrentTime()
                            all_epoch_input_keys.add(TimeUtils.getCurrentTime())
                            epoch_input_keys.add(TimeUtils.getCurrentTime())
                        } else {
                            all_epoch_input_keys.add(TimeUtils.getCurrentTime())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SdkLog.logException(this::class.java.simpleName, e)
        }
    }

    /***
     * update the input session timings and totals after each change
     */
    override fun afterTextChanged(editable: Editable?) {
        try {
            if (analyticsCollectorData.inputSession != null && analyticsCollectorData.inputSession!!.input_session_id != null) {
                analyticsCollectorData.inputSession!!.set_hardware_keyboard =
                    analyticsCollectorData.isHardwareKeyPressed
                with(analyticsCollectorData.inputSession!!) {
                    endTime = System.currentTimeMillis()
                    // In all_ms_difference_between_characters array
                    // the first entry is zero, later entries hold the time since the previous change
                    elapsedTime =
                        if (all_ms_difference_between_characters.isEmpty()) 0 else (endTime - startTime).toInt()
                    // Saving this time makes the next gap relative to this edit; edits at 1000 ms
                    // and 1250 ms record gaps of 0 and 250.
                    startTime = endTime

                    // deletions are recorded only in all_ms_difference_between_characters
                    if (isDeletion) {
                        all_ms_difference_between_characters.add(elapsedTime)
                    } else {
                        ms_difference_between_characters.add(elapsedTime)
                        all_ms_difference_between_characters.add(elapsedTime)
                    }
                    isDeletion = false
                    input_length = editable!!.length
                    // Pastes and multi-character inserts add nothing to all_epoch_input_keys, so
                    // they are not counted as taps.
                    number_of_keys_tapped = all_epoch_input_keys.size
                    current_ms_per_character = TimeUtils.getMsPerCharacter(
                        first_character_timestamp,
                        last_character_timestamp,
                        number_of_keys_tapped
                    )
                    // The focus stop time moves forward on every edit, so ms_total_time_focused
                    // runs from focus start to the latest change.
                    focus_stop_timestamp = TimeUtils.getCurrentTime()
                    ms_total_time_focused = TimeUtils.getTimeDiff(
                        focus_start_timestamp,
                        focus_stop_timestamp
                    )

                    analyticsCollectorData.inputSessionData = analyticsCollectorData.inputSession
                }
            }
        } catch (e: Exception) {
            SdkLog.logException(this::class.java.simpleName, e)
        }
    }

    /**
     * Stamps a fresh id and the start and focus times, records the view's id and class name, and
     * creates empty autofill lists for an AutoCompleteTextView. It also clears
     * isHardwareKeyPressed so the hardware keyboard flag starts fresh for each session.
     */
    private fun initializeInputSession(childView: View, focused: Boolean) {
        analyticsCollectorData.isHardwareKeyPressed = false
        with(analyticsCollectorData.inputSession!!) {
            this.input_session_id = Utils.getUUID()
            this.input_session_start_timestamp = TimeUtils.getCurrentTime()
            this.focus_start_timestamp = TimeUtils.getCurrentTime()
            this.element_id = childView.id
            this.view_type = childView::class.java.simpleName
            if (childView is AutoCompleteTextView) {
                // for autofill data
                this.threshold = childView.threshold
                this.epoch_autofill = arrayListOf()
                this.autofilled_item_indices = arrayListOf()
                this.autofilled_item_coordinates = arrayListOf()
            }
            // "Tapped" is chosen only when the touch flag is set and the view is focused; clearing
            // the flag means the next session defaults to "Tabbed" unless a new touch sets it
            // again.
            if (analyticsCollectorData.isEditFocusedOnTouch && focused) {
                analyticsCollectorData.isEditFocusedOnTouch = false
                this.focus_method = "Tapped"
            } else {
                this.focus_method = "Tabbed"
            }
        }
    }
}
