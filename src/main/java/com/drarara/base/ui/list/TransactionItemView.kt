package com.drarara.base.ui.list

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.drarara.data.type.AuditState
import com.google.android.material.textview.MaterialTextView
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

/**
 * The rebut and uploaded row: title, number, policy holder and time, built by each list's own
 * piece builders and handed to [addRows], with the audit state under the time.
 */
abstract class TransactionItemView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    protected abstract val tvTransactionTitle: MaterialTextView
    protected abstract val tvTransactionNo: MaterialTextView
    protected abstract val tvPolicyHolder: MaterialTextView
    protected abstract val tvTime: MaterialTextView
    private val tvState by lazy { stateView(R.id.tvUploadState) {
        topToBottom = R.id.tvTime
        endToEnd = parentId
        bottomToBottom = parentId
    } }

    protected fun addRows(vararg rows: View) {
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        layoutParams = recyclerViewParams(matchParent, wrapContent)
        rows.forEach { addView(it) }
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

/** The bold title across the top of a row, for the lists without a title builder of their own. */
fun ConstraintLayout.titleView() = MaterialTextView(context).apply {
    id = R.id.tvTransactionTitle
    textSize = 14f
    setTypeface(typeface, Typeface.BOLD)
    setTextColor(context.colorInt(R.color.drarara_black_content))
    layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
        startToStart = parentId
        endToEnd = parentId
        topToTop = parentId
    }
}

/** An upload or audit state chip, 8dp under the row above; [block] places it. */
fun ConstraintLayout.stateView(id: Int, block: ConstraintLayout.LayoutParams.() -> Unit) =
    MaterialTextView(context).apply {
        this.id = id
        textSize = 12f
        setPadding(6.dp, 2.dp, 6.dp, 2.dp)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topMargin = 8.dp
            block()
        }
    }
