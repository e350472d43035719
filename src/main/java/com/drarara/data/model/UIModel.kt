/*
 * Immutable UI state: loading flag and text, typed info or action, and a message.
 */
package com.drarara.data.model

data class UIModel<T>(
    val showLoadingView: Boolean = false,
    val loadingText: String? = null,
    val info: T? = null,
    val action: T? = null,
    val message: String? = null
)
