/*
 * Builds a WiFi QR code from the account and password with a fixed device id, then shows it in the
 * fragment's dialog or reports failure in a snackbar.
 */
package com.drarara.base.ui.prompt

import android.graphics.Bitmap
import com.drarara.media.camera.XiaoYuanCameraManager
import com.weltevo.base.extension.snackBar

/**
 * 生成WiFi二维码
 * 根据用户输入的账户信息生成WiFi连接二维码并显示
 * @param account 账号
 * @param password 密码
 */
internal fun generateWiFiQrCode(fragment: PromptFragment, account: String, password: String) {
    val deviceId = "YHY1031"
    // 生成WiFi二维码
    val qrCodeBitmap: Bitmap? = XiaoYuanCameraManager.generateQRCode(account, password, false, deviceId)
    // 显示二维码或错误信息
    if (qrCodeBitmap != null) {
        fragment.showQRCodeDialog(qrCodeBitmap)
    } else {
        fragment.getPromptView().snackBar("生成二维码失败，请重试！")
    }
}
