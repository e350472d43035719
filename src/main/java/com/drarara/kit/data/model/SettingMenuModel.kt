package com.drarara.kit.data.model

import com.google.gson.annotations.SerializedName

/**
 * 设置菜单
 */
data class SettingMenuModel(
    @field:SerializedName("iconUrl")
    val iconUrl: String,
    @field:SerializedName("text")
    val text: String,
    @field:SerializedName("skipUrl")
    val skipUrl: String,
)
