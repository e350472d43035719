/*
 * Audit states of a record, each pairing a display string resource with an integer code from 1 to
 * 14 in declaration order. Gson maps each constant to and from its SerializedName string rather
 * than the constant name or the code. Renaming a constant therefore keeps the JSON format, while
 * changing an annotation alters it; a string with no match reads as null.
 */
package com.drarara.data.type

import androidx.annotation.StringRes
import com.drarara.data.R
import com.google.gson.annotations.SerializedName

enum class AuditState(@StringRes val description: Int, val code: Int) {

    @SerializedName("review")
    REVIEW(R.string.drarara_audit_state_value_description_review, 1),

    @SerializedName("waiting")
    WAITING(R.string.drarara_audit_state_value_description_waiting, 2),

    @SerializedName("auditing")
    AUDITING(R.string.drarara_audit_state_value_description_auditing, 3),

    @SerializedName("grabbed")
    GRABBED(R.string.drarara_audit_state_value_description_grabbed, 4),

    /**
     * REBUT and the REBUT_* states below travel as reject-prefixed strings.
     */
    @SerializedName("reject")
    REBUT(R.string.drarara_audit_state_value_description_rebut, 5),

    @SerializedName("pass")
    PASS(R.string.drarara_audit_state_value_description_pass, 6),

    @SerializedName("exemption")
    EXEMPTION(R.string.drarara_audit_state_value_description_exemption, 7),

    @SerializedName("rejectAuditing")
    REBUT_AUDITING(R.string.drarara_audit_state_value_description_rebut_auditing, 8),

    @SerializedName("rejectMakeup")
    REBUT_MAKEUP(R.string.drarara_audit_state_value_description_rebut_makeup, 9),

    @SerializedName("rejectReRecord")
    REBUT_RERECORD(R.string.drarara_audit_state_value_description_rebut_rerecord, 10),

    @SerializedName("termination")
    FINISHED(R.string.drarara_audit_state_value_description_finished, 11),

    @SerializedName("samplingFailed")
    FAILED(R.string.drarara_audit_state_value_description_failed, 12),

    @SerializedName("todo")
    TODO(R.string.drarara_audit_state_value_description_todo, 13),

    /**
     * Travels as upload, though its constant and resource refer to merging.
     */
    @SerializedName("upload")
    MERGING(R.string.drarara_audit_state_value_description_video_merging, 14)
}
