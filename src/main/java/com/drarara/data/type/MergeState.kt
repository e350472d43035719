/*
 * Merge outcomes, each with a display label and a status code from 1 to 3.
 */
package com.drarara.data.type

enum class MergeState(val value: String, val status: Int) {

    WAITING("等待", 1),
    SUCCESS("成功", 2),
    FAILED("失败", 3)
}
