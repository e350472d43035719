/*
 * Holds three optional handlers that take an Int, for delete, play and record actions. Each setter
 * replaces the previous handler, and a handler that was never set stays null.
 */
package com.drarara.base.ui.transaction

class VideoCallback {
    var onDeleteCallback: ((Int) -> Unit)? = null
    var onPlayVideoCallback: ((Int) -> Unit)? = null
    var onRecordCallback: ((Int) -> Unit)? = null
    fun onDelete(action: (Int) -> Unit) {
        onDeleteCallback = action
    }
    fun onPlayVideo(action: (Int) -> Unit) {
        onPlayVideoCallback = action
    }

    fun onRecord(action: (Int) -> Unit) {
        onRecordCallback = action
    }

}
