package com.drarara.base.ui.list.uploaded

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.drarara.base.ui.list.auditStateBackgroundColor
import com.drarara.base.ui.list.auditStateTextColor
import com.drarara.data.type.AuditState
import com.google.android.material.textview.MaterialTextView
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

/**
 * One uploaded row, built from the uploaded piece builders.
 */
class UploadedItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val tvTransactionTitle by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTransactionTitle
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                startToStart = parentId
                topToTop = parentId
            }
        }
    }
    private val tvTransactionNoTitle by lazy(TransactionNoTitleView(this))
    private val tvTransactionNo by lazy(TransactionNoView(this))
    private val tvPolicyHolderTitle by lazy(PolicyHolderTitleView(this))
    private val tvPolicyHolder by lazy(PolicyHolderView(this))
    private val tvTimeTitle by lazy(TimeTitleView(this))
    private val tvTime by lazy(TimeView(this))
    private val tvState by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvUploadState
            textSize = 12f
            setPadding(6.dp, 2.dp, 6.dp, 2.dp)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToBottom = R.id.tvTime
                endToEnd = parentId
                bottomToBottom = parentId
                topMargin = 8.dp
            }
        }
    }

    init {
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        layoutParams = recyclerViewParams(matchParent, wrapContent)
        addView(tvTransactionTitle)
        addView(tvTransactionNoTitle)
        addView(tvTransactionNo)
        addView(tvPolicyHolderTitle)
        addView(tvPolicyHolder)
        addView(tvTimeTitle)
        addView(tvTime)
        addView(tvState)
    }

    fun updateTitle(title: String) {
        tvTransactionTitle.text = title
    }

    fun updateTransactionNo(transactionNo: String) {
        tvTransactionNo.text = transactionNo
    }

    fun updatePolicyHolder(policyHolder: String) {
        tvPolicyHolder.text = policyHolder
    }

    fun updateTime(time: String) {
        tvTime.text = time
    }

    fun updateState(state: AuditState) {
        tvState.setText(state.description)
        tvState.auditStateTextColor(state)
        tvState.auditStateBackgroundColor(state)
    }
}
