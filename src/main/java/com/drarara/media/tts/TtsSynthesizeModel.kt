package com.drarara.media.tts

/**
 * 一次Tts合成请求的数据模型，实现自定义由文件名
 */
data class TtsSynthesizeModel(
    val content: String,
    val speaker: Int,
    val speed: Int,

    //是否分段请求后，添加到不同文件中
    val segmentSeparateFile:Boolean,

    /**
     * 文件输出文件夹路径
     */
    val folder: String?,

    /**
     * 文件名字
     */
    val filename: String?,
)
