package com.drarara.base.upload.model

import w0.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2

/**
 * 区块数据
 */
data class BlockStateModel(
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("BlockState")
    val blockState: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("X-Ycore-Blocks")
    val blockCount: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("X-Ycore-Blocks-Complete")
    val blocksComplete: String,
    @Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2("X-Ycore-Blocks-merge-Complete")
    val mergeComplete: String
)
