package com.drarara.kit.data.model

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * 设置菜单
 */
data class SettingMenuModel(
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("iconUrl")
    val iconUrl: String,
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("text")
    val text: String,
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("skipUrl")
    val skipUrl: String,
)
