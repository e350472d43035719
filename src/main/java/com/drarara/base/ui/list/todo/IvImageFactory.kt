/*
 * Builds a new 56 by 56 image view for a to-do row on each invoke, shows a default picture, and
 * pins it to the parent end.
 */
package com.drarara.base.ui.list.todo

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.drarara.base.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

class IvImageFactory(private val owner: ToDoItemView) :
    () -> AppCompatImageView {
    override fun invoke(): AppCompatImageView {
        return AppCompatImageView(owner.context, null).apply {
            id = R.id.ivImage

            scaleType = ImageView.ScaleType.CENTER_CROP
            // Outline clipping only takes effect with this flag on, so IvImageOutlineProvider
            // below shapes the cropped picture.
            clipToOutline = true
            outlineProvider = IvImageOutlineProvider()

            setImageResource(R.drawable.drarara_ic_item_transaction_default_picture)

            layoutParams = constraintLayoutParams(56.dp, 56.dp) {
                // Top and bottom tie to two different rows, so the image spans vertically from
                // tvTransactionNo down to tvTime.
                topToTop = R.id.tvTransactionNo
                bottomToBottom = R.id.tvTime
                endToEnd = parentId
            }
        }
    }
}
