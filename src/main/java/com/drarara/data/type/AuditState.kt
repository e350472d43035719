package com.drarara.data.type

import androidx.annotation.StringRes
import com.drarara.data.R
import serialization.EnumValue

enum class AuditState(@StringRes val description: Int, val code: Int) {

    @EnumValue("review")
    REVIEW(R.string.drarara_audit_state_value_description_review, 1),

    @EnumValue("waiting")
    WAITING(R.string.drarara_audit_state_value_description_waiting, 2),

    @EnumValue("auditing")
    AUDITING(R.string.drarara_audit_state_value_description_auditing, 3),

    @EnumValue("grabbed")
    GRABBED(R.string.drarara_audit_state_value_description_grabbed, 4),

    @EnumValue("reject")
    REBUT(R.string.drarara_audit_state_value_description_rebut, 5),

    @EnumValue("pass")
    PASS(R.string.drarara_audit_state_value_description_pass, 6),

    @EnumValue("exemption")
    EXEMPTION(R.string.drarara_audit_state_value_description_exemption, 7),

    @EnumValue("rejectAuditing")
    REBUT_AUDITING(R.string.drarara_audit_state_value_description_rebut_auditing, 8),

    @EnumValue("rejectMakeup")
    REBUT_MAKEUP(R.string.drarara_audit_state_value_description_rebut_makeup, 9),

    @EnumValue("rejectReRecord")
    REBUT_RERECORD(R.string.drarara_audit_state_value_description_rebut_rerecord, 10),

    @EnumValue("termination")
    FINISHED(R.string.drarara_audit_state_value_description_finished, 11),

    @EnumValue("samplingFailed")
    FAILED(R.string.drarara_audit_state_value_description_failed, 12),

    @EnumValue("todo")
    TODO(R.string.drarara_audit_state_value_description_todo, 13),

    @EnumValue("upload")
    MERGING(R.string.drarara_audit_state_value_description_video_merging, 14)
}
