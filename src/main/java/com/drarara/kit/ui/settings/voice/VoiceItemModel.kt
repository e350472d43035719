/*
 * Immutable state for one voice row: its id, display text and check flag.
 */
package com.drarara.kit.ui.settings.voice

internal data class VoiceItemModel(
    val itemId: Int,
    val itemText: String,
    val isChecked: Boolean
)
