/*
 * Colours a status label by its state. Each extension sorts an audit or upload state into a blue,
 * red or green colour resource, resolves it through the view's context and sets it as the text or
 * background colour. For each state type, the text and background variants use the same grouping,
 * so a label given both stays in one colour family.
 */
package com.drarara.base.ui.list

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.drarara.data.type.AuditState
import com.drarara.data.type.UploadState
import com.weltevo.base.extension.colorInt

fun MaterialTextView.auditStateTextColor(state: AuditState) {
    // This when has no else branch, so adding an AuditState constant stops compilation here until
    // it is given a colour. The same holds for the other three mappings.
    val colorResId = when (state) {
        AuditState.TODO,
        AuditState.WAITING,
        AuditState.AUDITING,
        AuditState.REBUT_AUDITING,
        AuditState.GRABBED,
        AuditState.MERGING,
        AuditState.REVIEW -> R.color.drarara_item_state_text_color_blue

        AuditState.REBUT,
        AuditState.FAILED,
        AuditState.REBUT_MAKEUP,
        AuditState.REBUT_RERECORD -> R.color.drarara_item_state_text_color_red

        AuditState.PASS,
        AuditState.EXEMPTION,
        AuditState.FINISHED -> R.color.drarara_item_state_text_color_green
    }
    setTextColor(context.colorInt(colorResId))
}

fun MaterialTextView.uploadStateTextColor(state: UploadState) {
    // Unlike the audit grouping, green here also covers pending states such as NOT_RECORD and
    // SUBMIT_WAITING, and blue is kept for states that are in progress.
    val colorResId = when (state) {
        UploadState.NOT_RECORD,
        UploadState.NOT_UPLOAD,
        UploadState.UPLOAD_WAITING,
        UploadState.MERGE_WAITING,
        UploadState.SUBMIT_WAITING,
        UploadState.SUCCEEDED -> R.color.drarara_item_state_text_color_green

        UploadState.SUBMITTING,
        UploadState.MERGING,
        UploadState.UPLOADING -> R.color.drarara_item_state_text_color_blue

        UploadState.UPLOAD_FAILED,
        UploadState.MERGE_FAILED,
        UploadState.SUBMIT_FAILED -> R.color.drarara_item_state_text_color_red
    }
    setTextColor(context.colorInt(colorResId))
}

fun MaterialTextView.auditStateBackgroundColor(state: AuditState) {
    val colorResId = when (state) {
        AuditState.TODO,
        AuditState.WAITING,
        AuditState.AUDITING,
        AuditState.REBUT_AUDITING,
        AuditState.GRABBED,
        AuditState.MERGING,
        AuditState.REVIEW -> R.color.drarara_item_state_bg_color_blue

        AuditState.REBUT,
        AuditState.FAILED,
        AuditState.REBUT_MAKEUP,
        AuditState.REBUT_RERECORD -> R.color.drarara_item_state_bg_color_red

        AuditState.PASS,
        AuditState.EXEMPTION,
        AuditState.FINISHED -> R.color.drarara_item_state_bg_color_green
    }
    // setBackgroundColor replaces any existing background drawable, such as a shaped one, with a
    // flat colour.
    setBackgroundColor(context.colorInt(colorResId))
}

fun MaterialTextView.uploadStateBackgroundColor(state: UploadState) {
    val colorResId = when (state) {
        UploadState.NOT_RECORD,
        UploadState.NOT_UPLOAD,
        UploadState.UPLOAD_WAITING,
        UploadState.MERGE_WAITING,
        UploadState.SUBMIT_WAITING,
        UploadState.SUCCEEDED -> R.color.drarara_item_state_bg_color_green

        UploadState.SUBMITTING,
        UploadState.MERGING,
        UploadState.UPLOADING -> R.color.drarara_item_state_bg_color_blue

        UploadState.UPLOAD_FAILED,
        UploadState.MERGE_FAILED,
        UploadState.SUBMIT_FAILED -> R.color.drarara_item_state_bg_color_red
    }
    setBackgroundColor(context.colorInt(colorResId))
}
