/*
 * Lists the lifecycle stages the tracker records for the main activity.
 */
package com.mellatra.android.application

enum class ActivityState {
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    DESTROYED
}
