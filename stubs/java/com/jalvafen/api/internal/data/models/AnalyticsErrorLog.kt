// Stand-in for the fraud-data SDK's error-log model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

data class AnalyticsErrorLog(val error: String, val message: String?)
