/*
 * Holds a QR code image as an Android Bitmap.
 */
package com.drarara.record.data.model

import android.graphics.Bitmap

data class WeChatQRCodeModel(val qrCode: Bitmap)
