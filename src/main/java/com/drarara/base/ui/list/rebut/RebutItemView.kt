/*
 * Lays out a rebut row. Each view is created lazily by its builder, and init hands all seven to
 * addRows, which creates and adds them in that order and appends the shared state chip last.
 */
package com.drarara.base.ui.list.rebut

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.ui.list.TransactionItemView

/**
 * One rebut row, built from the rebut piece builders; [container] takes the row tap.
 */
class RebutItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TransactionItemView(context, attrs) {

    override val tvTransactionTitle by lazy(RebutItemViewTransactionTitle2(this))
    private val tvTransactionNoTitle by lazy(TransactionNoTitleView(this))
    override val tvTransactionNo by lazy(TransactionNoView(this))
    private val tvPolicyHolderTitle by lazy(PolicyHolderTitleView(this))
    override val tvPolicyHolder by lazy(PolicyHolderView(this))
    private val tvTimeTitle by lazy(TimeTitleView(this))
    override val tvTime by lazy(TimeView(this))

    val container: ConstraintLayout get() = this

    /**
     * addRows runs here rather than in the base class because the lazy delegates only exist once
     * this class's initializers have run.
     */
    init {
        addRows(
            tvTransactionTitle, tvTransactionNoTitle, tvTransactionNo, tvPolicyHolderTitle,
            tvPolicyHolder, tvTimeTitle, tvTime
        )
    }
}
