package com.drarara.data.type

import serialization.EnumValue

enum class SignatureType(val code: String) {
    @EnumValue("kanban")
    BOARD("kanban"),
    @EnumValue("qrcode")
    QR_CODE("qrcode"),
}
