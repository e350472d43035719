/*
 * Creates the bold, dark transaction title text view for a rebut item, using the item view's
 * context and constraint layout params.
 */
package com.drarara.base.ui.list.rebut

import android.graphics.Typeface
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.extension.colorInt

internal class RebutItemViewTransactionTitle2(
    private val rebutItemView: RebutItemView,
) : () -> MaterialTextView {
    /**
     * Each call builds a new view, so calling it twice gives two views with the same id.
     */
    override fun invoke(): MaterialTextView =
        MaterialTextView(rebutItemView.context).apply {
            id = R.id.tvTransactionTitle
            textSize = 14f
            // Passing the current typeface keeps its family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams =
                constraintLayoutParams(
                    wrapContent,
                    wrapContent,
                    TransactionTitleLayout,
                )
        }
}
