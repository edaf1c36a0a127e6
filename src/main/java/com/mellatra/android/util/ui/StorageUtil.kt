/*
 * Saves and loads strings as files in the app's private internal storage, using the injected
 * application context.
 */
package com.mellatra.android.util.ui

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class StorageUtil @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * MODE_PRIVATE replaces any existing file with this name instead of appending to it.
     */
    fun saveJsonToFile(fileName: String, jsonString: String) {
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
            it.write(jsonString.toByteArray())
        }
    }

    /**
     * Returns null on any exception, including a file that was never saved, so callers cannot tell
     * a missing file from one that failed to read.
     */
    fun readJsonFromFile(fileName: String): String? {
        return try {
            context.openFileInput(fileName).bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            null
        }
    }
}
