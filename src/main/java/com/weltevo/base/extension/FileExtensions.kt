package com.weltevo.base.extension

import java.io.File
import java.io.RandomAccessFile
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest

/** Byte sizes of the memory units. */
enum class MemoryUnit(val size: Long) {
    B(1L),
    KB(1L shl 10),
    MB(1L shl 20),
    GB(1L shl 30),
    TB(1L shl 40),
}

/**
 * A byte count in the largest unit it reaches, with scale decimals rounded half up:
 * 1536.getFileSizeString(2) is "1.50KB".
 */
fun Long.getFileSizeString(scale: Int): String {
    val unit = MemoryUnit.values().lastOrNull { this >= it.size } ?: MemoryUnit.B
    val value = BigDecimal(this).divide(BigDecimal(unit.size), scale, RoundingMode.HALF_UP)
    return "${value.toPlainString()}${unit.name}"
}

/** The lower-case hex MD5 of the file's bytes. */
val File.encodeMD5: String
    get() {
        val digest = MessageDigest.getInstance("MD5")
        inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read >= 0) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return digest.digest().toHex()
    }

/** The same as [encodeMD5], for callers that write getEncodeMD5(). */
@JvmName("encodeMD5Of")
fun File.getEncodeMD5(): String = encodeMD5

/**
 * Block index of the file cut into blocks of blockSize bytes, copied to its own file in the temp
 * directory (the last block holds the rest). An index past the end gives an empty file.
 */
fun File.getBlockFile(blockSize: Int, blockIndex: Int): File {
    val block = File(System.getProperty("java.io.tmpdir"), "${name}_$blockIndex.block")
    val start = blockIndex.toLong() * blockSize
    RandomAccessFile(this, "r").use { source ->
        val length = (source.length() - start).coerceIn(0L, blockSize.toLong()).toInt()
        val bytes = ByteArray(length)
        if (length > 0) {
            source.seek(start)
            source.readFully(bytes)
        }
        block.writeBytes(bytes)
    }
    return block
}
