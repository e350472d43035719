/*
 * Builds a to-do row in code as one flat ConstraintLayout. Every child view is created lazily,
 * placed by constraints that name sibling ids, and added in init. setTransaction fills the texts,
 * the state chips, the thumbnail and the progress from one model and wires the four taps to the
 * callback. The update methods can also refresh one part on its own. Only the model's first file
 * is used.
 */
package com.drarara.base.ui.list.todo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.drarara.base.data.model.TransactionAndFileModel
import com.drarara.base.ui.list.auditStateBackgroundColor
import com.drarara.base.ui.list.auditStateTextColor
import com.drarara.base.ui.list.stateView
import com.drarara.base.ui.list.titleView
import com.drarara.base.ui.list.uploadStateBackgroundColor
import com.drarara.base.ui.list.uploadStateTextColor
import com.drarara.data.type.AuditState
import com.drarara.data.type.UploadState
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.util.VideoUtils

/**
 * One to-do row: title, number, policy holder, time, thumbnail of the first video, upload and
 * audit states, upload progress, and the upload / edit / delete buttons.
 */
class ToDoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val tvTransactionTitle by lazy { titleView() }
    /**
     * Only the number carries a vertical constraint; this label follows it by baseline, so both
     * sit on one line at the number's height.
     */
    private val tvTransactionNoTitle by lazy { label(R.id.tvTransactionNoTitle, "投保单号：") {
        startToStart = parentId
        baselineToBaseline = R.id.tvTransactionNo
    } }
    /**
     * Its width is match-constraint, so it stretches between its label and the thumbnail and needs
     * both of those horizontal anchors.
     */
    private val tvTransactionNo by lazy { value(R.id.tvTransactionNo) {
        topToBottom = R.id.tvTransactionTitle
        startToEnd = R.id.tvTransactionNoTitle
        endToStart = R.id.ivImage
        topMargin = 12.dp
    } }
    private val tvPolicyHolderTitle by lazy(PolicyHolderTitleFactory(this))
    private val tvPolicyHolder by lazy(PolicyHolderFactory(this))
    /**
     * Shares the start of the number label, keeping the two labels in one column.
     */
    private val tvTimeTitle by lazy { label(R.id.tvTimeTitle, "投保日期：") {
        startToStart = R.id.tvTransactionNoTitle
        baselineToBaseline = R.id.tvTime
    } }
    private val tvTime by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTime
            textSize = 13f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent, TimeLayoutBlock)
        }
    }
    private val ivImage by lazy(IvImageFactory(this))
    private val tvUploadState by lazy { stateView(R.id.tvUploadState) {
        startToStart = parentId
        topToBottom = R.id.tvTime
    } }
    /**
     * Sits 8dp to the right of the upload chip on the same baseline, so its place depends on where
     * that chip is laid out.
     */
    private val tvAuditState by lazy { stateView(R.id.tvText) {
        startToEnd = R.id.tvUploadState
        baselineToBaseline = R.id.tvUploadState
        marginStart = 8.dp
    } }
    private val tvProgress by lazy(TextProgressFactory(this))

    /**
     * The three buttons chain from the right: delete at the parent end, edit before delete, upload
     * before edit, 8dp apart.
     */
    val upload: MaterialButton by lazy { button(R.id.mbPositive, "上传") {
        endToStart = R.id.mbNeutral
        marginEnd = 8.dp
    } }
    val edit: MaterialButton by lazy { button(R.id.mbNeutral, "编辑") {
        endToStart = R.id.mbDelete
        marginEnd = 8.dp
    } }
    val delete: MaterialButton by lazy { button(R.id.mbDelete, "删除") {
        endToEnd = parentId
    } }

    init {
        setPadding(16.dp, 12.dp, 16.dp, 12.dp)
        setBackgroundColor(context.colorInt(R.color.drarara_white))
        layoutParams = recyclerViewParams(matchParent, wrapContent) { bottomMargin = 8.dp }
        // Adding the list forces each lazy view into being. Constraints refer to ids, so every id
        // named above must belong to a child added here.
        listOf(
            tvTransactionTitle, tvTransactionNoTitle, tvTransactionNo, tvPolicyHolderTitle,
            tvPolicyHolder, tvTimeTitle, tvTime, ivImage, tvUploadState, tvAuditState, tvProgress,
            upload, edit, delete
        ).forEach { addView(it) }
        // Hidden until an upload is shown. As a gone view it collapses, so the buttons constrained
        // under it close the gap.
        tvProgress.visibility = View.GONE
    }

    private fun label(id: Int, text: String, block: LayoutParams.() -> Unit) =
        MaterialTextView(context).apply {
            this.id = id
            textSize = 13f
            this.text = text
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent, block)
        }

    /**
     * The match-constraint width means block must set both a start and an end anchor, as
     * tvTransactionNo does.
     */
    private fun value(id: Int, block: LayoutParams.() -> Unit) =
        MaterialTextView(context).apply {
            this.id = id
            textSize = 13f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent, block)
        }

    private fun button(id: Int, text: String, block: LayoutParams.() -> Unit) =
        MaterialButton(context).apply {
            this.id = id
            this.text = text
            // Each button hangs below tvProgress and is pinned to the parent bottom; block adds
            // only its horizontal place.
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToBottom = R.id.tvProgress
                bottomToBottom = parentId
                topMargin = 8.dp
                block()
            }
        }

    /**
     * Fills every field of the row and wires its taps through [callback].
     */
    fun setTransaction(model: TransactionAndFileModel, callback: ActionCallback) {
        val todo = model.todo
        updateTransactionTitle(todo.transactionTitle)
        updateTransactionNo(todo.transactionNo)
        updatePolicyHolderName(todo.policyHolderName)
        updateMakeTime(todo.makeTime)
        updateUploadState(todo.uploadState)
        updateAuditState(todo.auditState)
        // With no files, firstOrNull gives null, which falls through to the default picture and to
        // progress 0.
        updateVideoThumbnail(model.files.firstOrNull()?.path)
        updateUploadProgress(
            todo.uploadState == UploadState.UPLOADING,
            model.files.firstOrNull()?.uploadedProgress ?: 0F
        )
        // Listeners are set again on each call with the current model, so taps act on the model
        // most recently shown.
        upload.onClick(TransactionUploadClick(callback, model))
        edit.onClick(TransactionEditClick(callback, model))
        delete.onClick(TransactionDeleteClick(callback, model))
        // The row itself takes the detail tap.
        onClick(TransactionDetailClick(callback, model))
    }

    fun updateUploadProgress(show: Boolean, progress: Float) {
        // progress is a fraction: 0.426 becomes 42.6, which is truncated to "42%". The text is set
        // even when the view is hidden.
        tvProgress.visibility = if (show) View.VISIBLE else View.GONE
        tvProgress.text = "${(progress * 100).toInt()}%"
    }

    fun updatePolicyHolderName(name: String) {
        tvPolicyHolder.text = name
    }

    fun updateTransactionNo(transactionNo: String) {
        tvTransactionNo.text = transactionNo
    }

    fun updateMakeTime(time: String) {
        tvTime.text = time
    }

    fun updateTransactionTitle(title: String) {
        tvTransactionTitle.text = title
    }

    fun updateUploadState(state: UploadState) {
        tvUploadState.setText(state.description)
        tvUploadState.uploadStateTextColor(state)
        tvUploadState.uploadStateBackgroundColor(state)
    }

    fun updateAuditState(state: AuditState) {
        tvAuditState.setText(state.description)
        tvAuditState.auditStateTextColor(state)
        tvAuditState.auditStateBackgroundColor(state)
    }

    fun updateVideoThumbnail(path: String?) {
        // runCatching turns any failure of thumbnail extraction into null, so a missing or
        // unreadable file shows the default picture rather than throwing out of the bind.
        val bitmap = path?.let { runCatching { VideoUtils(it).getVideoThumbnail() }.getOrNull() }
        if (bitmap != null) {
            ivImage.setImageBitmap(bitmap)
        } else {
            ivImage.setImageResource(R.drawable.drarara_ic_item_transaction_default_picture)
        }
    }
}
