/*
 * Shows an upload error message as a short ToastUtils toast.
 */
package com.drarara.base.upload

import com.blankj.utilcode.util.ToastUtils

suspend fun uploadErrorToast(message: String) {
    ToastUtils.showShort(message)
}
