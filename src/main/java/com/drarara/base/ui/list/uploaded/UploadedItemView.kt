/*
 * Lays out an uploaded row like the rebut one, except that the title comes from the shared bold
 * titleView. Init passes the seven views to addRows, which creates and adds them in order and
 * appends the state chip.
 */
package com.drarara.base.ui.list.uploaded

import android.content.Context
import android.util.AttributeSet
import com.drarara.base.ui.list.TransactionItemView
import com.drarara.base.ui.list.titleView

/**
 * One uploaded row, built from the uploaded piece builders.
 */
class UploadedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TransactionItemView(context, attrs) {

    override val tvTransactionTitle by lazy { titleView() }
    private val tvTransactionNoTitle by lazy(TransactionNoTitleView(this))
    override val tvTransactionNo by lazy(TransactionNoView(this))
    private val tvPolicyHolderTitle by lazy(PolicyHolderTitleView(this))
    override val tvPolicyHolder by lazy(PolicyHolderView(this))
    private val tvTimeTitle by lazy(TimeTitleView(this))
    override val tvTime by lazy(TimeView(this))

    /**
     * This call must stay in init, after the delegates above are set up; calling addRows earlier
     * would find them uninitialised.
     */
    init {
        addRows(
            tvTransactionTitle, tvTransactionNoTitle, tvTransactionNo, tvPolicyHolderTitle,
            tvPolicyHolder, tvTimeTitle, tvTime
        )
    }
}
