package com.drarara.base.ui.list.todo

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.weltevo.base.extension.dpFloat

/**
 * Rounds the corners of the row's thumbnail (4dp).
 */
class IvImageOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 4.dpFloat)
    }
}
