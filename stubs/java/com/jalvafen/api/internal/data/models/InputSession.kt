// Stand-in for the fraud-data SDK's text-input model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

class InputSession {
    var input_session_id: String? = null
    var input_session_start_timestamp: Long? = null
    var focus_start_timestamp: Long? = null
    var focus_stop_timestamp: Long? = null
    var ms_total_time_focused: Int? = null
    var focus_method: String? = null
    var element_id: Int? = null
    var view_type: String? = null
    var threshold: Int? = null
    var epoch_autofill: ArrayList<Long>? = null
    var autofilled_item_indices: ArrayList<Int>? = null
    var autofilled_item_coordinates: ArrayList<AutofillItemCoordinate>? = null
    var first_character_timestamp: Long = 0L
    var last_character_timestamp: Long = 0L
    var all_ms_difference_between_characters: ArrayList<Int> = ArrayList()
    var ms_difference_between_characters: ArrayList<Int> = ArrayList()
    var epoch_deletions: ArrayList<Long> = ArrayList()
    var all_epoch_input_keys: ArrayList<Long> = ArrayList()
    var epoch_input_keys: ArrayList<Long> = ArrayList()
    var set_pasted: Boolean? = null
    var set_hardware_keyboard: Boolean? = null
    var input_length: Int? = null
    var number_of_keys_tapped: Int = 0
    var current_ms_per_character: Float? = null
}
