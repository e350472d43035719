/*
 * Callback that receives the voice row model the user tapped in the list.
 */
package com.drarara.kit.ui.settings.voice

internal fun interface OnCheckChangeListener {

    fun onChanged(model: VoiceItemModel)
}
