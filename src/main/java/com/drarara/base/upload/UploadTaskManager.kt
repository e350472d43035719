/*
 * Keeps a duplicate-free list of upload task ids behind a lazily created singleton and hands out
 * the oldest id first.
 */
package com.drarara.base.upload



class UploadTaskManager  private constructor() {
    private val tasks = ArrayList<Int>()

    companion object {
        @Volatile
        private var instance : UploadTaskManager? = null

        fun getInstance(): UploadTaskManager {
            // The field is reread inside the lock so that concurrent first calls still create one
            // instance.
            return instance ?: synchronized(this) {
                instance ?: UploadTaskManager().also { instance = it }
            }
        }

        fun destroyInstance() {
            instance?.destroy()
            instance = null
        }
    }

    fun addTask(taskId: Int) {
        if (!tasks.contains(taskId)) {
            tasks.add(taskId)
        }
    }

    fun removeTask(taskId: Int) {
        tasks.remove(taskId)
    }

    fun getTask(): Int? {
        // Reads the oldest id without removing it, and returns null when the list is empty.
        return tasks.firstOrNull()
    }

    fun containsTask(taskId: Int): Boolean {
        return tasks.contains(taskId)
    }

    fun destroy() {
        tasks.clear()
    }
}
