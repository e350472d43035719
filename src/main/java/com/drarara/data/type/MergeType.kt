/*
 * Merge progress as read from JSON; WAITING_UPLOADED travels as WAITING_UP, and the rest under
 * their own names.
 */
package com.drarara.data.type

import com.google.gson.annotations.SerializedName

enum class MergeType {
    @SerializedName("WAITING_UP")
    WAITING_UPLOADED,
    @SerializedName("WAITING")
    WAITING,
    @SerializedName("RUNNING")
    RUNNING,
    @SerializedName("SUCCESS")
    SUCCESS,
    @SerializedName("FAILED")
    FAILED
}
