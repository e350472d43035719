/*
 * Builds the QR code dialog body in code. It has two children whose ConstraintLayout rules refer
 * to each other by id, and init adds both once.
 */
package com.drarara.base.ui.prompt

import android.content.Context
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * Content of [QRCodeDialog]: a close button above the square QR code image.
 */
class QRCodeView(context: Context) : ConstraintLayout(context) {

    /**
     * Pinned to the top-end corner. The image's top constraint names R.id.ibClose, so this id must
     * not change.
     */
    val close = ImageButton(context).apply {
        id = R.id.ibClose
        setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
        // Colour 0 is fully transparent, so only the icon shows.
        setBackgroundColor(0)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = parentId
            endToEnd = parentId
        }
    }

    /**
     * A 240dp square centred horizontally under the close button. The bottom constraint plus the
     * 24dp margin makes the layout's height end 24dp below the image.
     */
    val image = ImageView(context).apply {
        id = R.id.ivQrCode
        layoutParams = constraintLayoutParams(240.dp, 240.dp) {
            topToBottom = R.id.ibClose
            startToStart = parentId
            endToEnd = parentId
            bottomToBottom = parentId
            bottomMargin = 24.dp
        }
    }

    init {
        addView(close)
        addView(image)
    }
}
