/*
 * Runs logcat in a child process filtered to the OkHttp tag and publishes each line it prints
 * through a StateFlow. The running process is stored in a field, so a new call or onCleared can
 * destroy it.
 */
package com.mellatra.android.presentation.debug

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LogcatViewModel : ViewModel() {

    private val _okHttpOutPut = MutableStateFlow("")
    val okHttpOutPut: StateFlow<String> = _okHttpOutPut

    /**
     * This field is read and written under the ViewModel's monitor, because IO threads and
     * onCleared both reach it.
     */
    private var logcatProcess: Process? = null

    fun logcatOkHttpOutput() {
        // The log is read off the main thread: logcat's output never ends.
        viewModelScope.launch(Dispatchers.IO) {
            // The filter "OkHttp:D *:S" keeps OkHttp messages at debug level and above and
            // silences every other tag.
            val process = Runtime.getRuntime().exec("logcat OkHttp:D *:S")
            // Destroying the earlier process before storing the new one means repeated calls leave
            // only one logcat reader running.
            synchronized(this@LogcatViewModel) {
                logcatProcess?.destroy()
                logcatProcess = process
            }
            // If the scope was cancelled before the process was stored, onCleared may already have
            // run without seeing it, so the process is destroyed here instead.
            if (!isActive) process.destroy()
            try {
                process.inputStream.bufferedReader().useLines { lines ->
                    for (line in lines) {
                        // Each line overwrites the previous value, so collectors only see the
                        // latest line and can miss lines that arrive quickly.
                        _okHttpOutPut.value = line
                    }
                }
            } catch (e: IOException) {
                // The process was destroyed while its output was being read.
            }
        }
    }

    override fun onCleared() {
        synchronized(this) {
            logcatProcess?.destroy()
            logcatProcess = null
        }
        super.onCleared()
    }
}
