package com.drarara.base.upload

import com.drarara.data.type.BlockSizeType
import java.io.File

/**
 * Block split of an upload file: the block size follows [BlockSizeType] by file size (MB), and the
 * count is the number of such blocks the file fills.
 */
internal object FileUtils {

    fun getFileBlockSize(length: Long): Int {
        val mb = length / (1024 * 1024)
        return when {
            mb <= BlockSizeType.DEFAULT.size -> BlockSizeType.DEFAULT.blockSize
            mb <= BlockSizeType._1024.size -> BlockSizeType._1024.blockSize
            else -> BlockSizeType._2048.blockSize
        }
    }

    fun getBlockCount(path: String): Int {
        val length = File(path).length()
        val size = getFileBlockSize(length)
        return ((length + size - 1) / size).toInt()
    }
}
