/*
 * Bundles a download's current state with a file and a message, either of which may be null.
 */
package com.drarara.kit.ui.dialog

import java.io.File

data class DownloadModel(
    val state: DownloadState,
    val file: File?,
    val message: String?,
)
