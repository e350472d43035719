/*
 * Block sizes for splitting a file into chunks, tiered by file size.
 */
package com.drarara.data.type

/**
 * 524288 bytes, equal to DEFAULT.blockSize.
 */
const val BLOCK_SIZE = 512 * 1024 // 512kb

// 大于1024M分块2M,小于400M分块512kb, 大于400M小于1024M分块1M
enum class BlockSizeType(val size: Int, val blockSize: Int, val description: String) {
    DEFAULT(400, 512 * 1024, "小于400M分块512kb"),
    _1024(1024, 1024 * 1024, "大于400M分块1M"),
    _2048(2048, 2 * 1024 * 1024, "大于1024M分块2M")
}
