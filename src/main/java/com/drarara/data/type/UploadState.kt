/*
 * Stages of a recording from not recorded through upload, merge and submit to success, each with a
 * display string resource and an integer code.
 */
package com.drarara.data.type

import androidx.annotation.StringRes
import com.drarara.data.R

enum class UploadState(@StringRes val description: Int, val code: Int) {
    NOT_RECORD(R.string.drarara_upload_state_value_description_not_record, 1), // 未开始录制
    NOT_UPLOAD(R.string.drarara_upload_state_value_description_not_upload, 2), // 未开始上传
    UPLOAD_WAITING(R.string.drarara_upload_state_value_description_waiting, 3), // 上传等待
    UPLOADING(R.string.drarara_upload_state_value_description_uploading, 4), // 上传中
    UPLOAD_FAILED(R.string.drarara_upload_state_value_description_failed, 5), // 上传失败

    /**
     * Merge codes 10 to 12 sit above SUCCEEDED's 9 even though they are declared before the submit
     * states, so ordinal order and code order disagree; for example, MERGE_WAITING is ordinal 5
     * but code 10.
     */
    MERGE_WAITING(R.string.drarara_upload_state_value_description_merge_waiting, 10), // 合成等待
    MERGING(R.string.drarara_upload_state_value_description_merging, 11), // 合成中
    MERGE_FAILED(R.string.drarara_upload_state_value_description_merge_failed, 12), // 合成失败

    SUBMIT_WAITING(R.string.drarara_upload_state_value_description_submit_waiting, 6), // 提交等待
    SUBMITTING(R.string.drarara_upload_state_value_description_submitting, 7), // 提交中
    SUBMIT_FAILED(R.string.drarara_upload_state_value_description_submit_failed, 8), // 提交失败
    SUCCEEDED(R.string.drarara_upload_state_value_description_succeeded, 9) // 上传成功
}
