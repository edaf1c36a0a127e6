/*
 * Starts a coroutine on the main dispatcher that runs work on the IO dispatcher and, in
 * ioThenMain, hands the result back on main.
 */
package com.mellatra.android.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Coroutine builders.
 */
object Coroutines {

    fun <T> ioThenMain(work: suspend (() -> T?), callback: ((T?) -> Unit)): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val data = CoroutineScope(Dispatchers.IO).async {
                work()
            }
            // await suspends until work finishes, so callback runs on main. If work throws, the
            // exception is rethrown here and callback is skipped.
            callback(data.await())
        }

    fun <T> ioThenMainDB(work: suspend (() -> T?)): Job =
        CoroutineScope(Dispatchers.Main).launch {
            CoroutineScope(Dispatchers.IO).async {
                work()
            }
        }
}
