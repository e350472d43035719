/*
 * Four detection states, each with the label text shown for it.
 */
package com.drarara.base.ui.prompt

enum class DetectState(val title: String) {
    WAITING("待检测"), DETECTING("检测中"), INELIGIBLE("不合格"), ELIGIBLE("合格")
}
