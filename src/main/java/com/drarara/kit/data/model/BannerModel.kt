package com.drarara.kit.data.model

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * 通用轮播数据
 */
data class BannerModel(
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("description")
    val description: String, //描述
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("imgUrl")
    val imgUrl: String, //图片链接
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("skipUrl")
    val skipUrl: String?, //图片跳转链接
    @field:Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("title")
    val title: String //标题
)
