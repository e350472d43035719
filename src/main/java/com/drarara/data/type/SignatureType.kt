/*
 * Signature capture modes; the JSON name and the code are the same lowercase string.
 */
package com.drarara.data.type

import com.google.gson.annotations.SerializedName

enum class SignatureType(val code: String) {
    @SerializedName("kanban")
    BOARD("kanban"),
    @SerializedName("qrcode")
    QR_CODE("qrcode"),
}
