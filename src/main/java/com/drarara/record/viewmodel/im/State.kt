/*
 * Three lifecycle states, read from and written to JSON as lowercase strings.
 */
package com.drarara.record.viewmodel.im

import com.google.gson.annotations.SerializedName

enum class State {
    @SerializedName("start")
    START,
    @SerializedName("success")
    SUCCESS,
    @SerializedName("fail")
    FAIL
}
