package com.drarara.kit.data.model

import com.google.gson.annotations.SerializedName

/**
 * 通用轮播数据
 */
data class BannerModel(
    @field:SerializedName("description")
    val description: String, //描述
    @field:SerializedName("imgUrl")
    val imgUrl: String, //图片链接
    @field:SerializedName("skipUrl")
    val skipUrl: String?, //图片跳转链接
    @field:SerializedName("title")
    val title: String //标题
)
