// Stand-in for the older fraud-data SDK generation's form model (outside code, not served by any
// registry); only the battery readings are kept in this generation's present files.
package com.jalvafen.api.analytics.model

class FormSession {
    var battery_sessions: ArrayList<BatterySession>? = null
}
