// Stand-in for the older fraud-data SDK generation's power-event receiver (outside code, not served
// by any registry): each power or battery broadcast it is registered for records one reading.
package com.jalvafen.api.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BatteryInfoReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        BatteryDataCollector(context).collectBatteryInformation()
    }
}
