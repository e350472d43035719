package com.drarara.base.upload.model

import com.google.gson.annotations.SerializedName

/**
 * 区块数据
 */
data class BlockStateModel(
    @SerializedName("BlockState")
    val blockState: String,
    @SerializedName("X-Ycore-Blocks")
    val blockCount: String,
    @SerializedName("X-Ycore-Blocks-Complete")
    val blocksComplete: String,
    @SerializedName("X-Ycore-Blocks-merge-Complete")
    val mergeComplete: String
)
