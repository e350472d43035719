/*
 * Lists the four states a download can be in; each DownloadModel carries exactly one.
 */
package com.drarara.kit.ui.dialog

enum class DownloadState {
    INIT,
    DOWNLOADING,
    COMPLETE,
    FAILED,
}
