package com.drarara.data.type

import serialization.EnumValue

enum class MergeType {
    /**
     * Serialized as "WAITING_UP", which differs from the constant name.
     */
    @EnumValue("WAITING_UP")
    WAITING_UPLOADED,
    @EnumValue("WAITING")
    WAITING,
    @EnumValue("RUNNING")
    RUNNING,
    @EnumValue("SUCCESS")
    SUCCESS,
    @EnumValue("FAILED")
    FAILED
}
