package com.lanvotro.instrument.internal

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds runnables back while flagged tasks are tracked. trackTask stores a KeyedNode by its node
 * key and schedules its own expiry after 3000. Expiry or untrackTask removes the task, and once no
 * remaining task has isFlag set, queued runnables run in the order they were added.
 */
class TaskScheduler(private val handler: TaskSchedulerAdapter) {

    private val pendingTasks = ConcurrentHashMap<Int, KeyedNode>()
    private val deferredTasks = mutableListOf<Runnable>()

    fun trackTask(task: KeyedNode) {
        // A later task for the same node replaces the earlier one.
        pendingTasks[task.node] = task
        handler.postDelayed({ onTaskFinished(task) }, 3000)
    }

    private fun onTaskFinished(task: KeyedNode) {
        // The identity check stops the expiry of a replaced task from removing its successor.
        if (pendingTasks[task.node] === task) {
            pendingTasks.remove(task.node)
            if (!hasActiveTasks()) flushDeferred()
        }
    }

    fun untrackTask(task: KeyedNode) {
        pendingTasks.remove(task.node)
        if (!hasActiveTasks()) flushDeferred()
    }

    fun hasActiveTasks(): Boolean {
        return pendingTasks.values.any { t: KeyedNode -> t.isFlag }
    }

    fun postDelayed(task: Runnable, delay: Int) {
        if (!hasActiveTasks()) {
            // After the delay the runnable goes through postDelayed again with 0, so it is queued
            // instead if a flagged task became active meanwhile.
            if (delay > 0) handler.postDelayed({ runImmediately(task) }, delay)
            else task.run()
        } else {
            synchronized(deferredTasks) { deferredTasks.add(task) }
        }
    }

    private fun runImmediately(task: Runnable) {
        postDelayed(task, 0)
    }

    private fun flushDeferred() {
        val tasks: List<Runnable>
        synchronized(deferredTasks) {
            if (deferredTasks.isEmpty()) return
            // The queue is copied and cleared under the lock and run outside it; exceptions are
            // swallowed so one failing runnable does not stop the rest.
            tasks = ArrayList(deferredTasks)
            deferredTasks.clear()
        }
        for (task in tasks) {
            try { task.run() } catch (_: Throwable) {}
        }
    }

    companion object
}
