// Stand-in for the fraud-data SDK's autofill-row position model (outside code, not served by any registry); the fields
// are the ones the SDK's present files set, serialised by Gson under these names.
package com.jalvafen.api.internal.data.models

data class AutofillItemCoordinate(val x_coordinate: Double, val y_coordinate: Double)
