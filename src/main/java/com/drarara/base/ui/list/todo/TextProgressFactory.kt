/*
 * Creates the small progress text view in the theme's primary color, stacked below the upload
 * state view and anchored to the parent's end and bottom.
 */
package com.drarara.base.ui.list.todo

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class TextProgressFactory(private val owner: ToDoItemView) :
    () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        return MaterialTextView(owner.context).apply {
            id = R.id.tvProgress
            textSize = 10f
            setTextColor(
                context.colorFromAttr(R.attr.colorPrimary)
            )
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                endToEnd = parentId

                // Top links below tvUploadState and bottom to the parent, so the view is placed in
                // the space between them, at least 8 below tvUploadState.
                topToBottom = R.id.tvUploadState

                bottomToBottom = parentId

                topMargin = 8.dp
            }
        }
    }
}
