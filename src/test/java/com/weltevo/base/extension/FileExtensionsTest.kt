/*
 * Checks File extensions on files in a temporary folder: the content MD5, in both its property and
 * function form, and cutting a file into numbered fixed-size blocks.
 */
package com.weltevo.base.extension

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileExtensionsTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun md5OfFileContent() {
        val file = folder.newFile("abc.txt").apply { writeText("abc") }
        assertEquals("900150983cd24fb0d6963f7d28e17f72", file.encodeMD5)
        assertEquals(file.encodeMD5, file.getEncodeMD5())
    }

    @Test
    fun blocksCoverTheFileInOrder() {
        val bytes = ByteArray(10) { it.toByte() }
        val file = folder.newFile("video.mp4").apply { writeBytes(bytes) }

        // Ten bytes in blocks of 4: indices 0 to 2 give 4, 4 and 2 bytes, which joined in order
        // equal the file; index 3 starts past the end and gives an empty block.
        val blocks = (0..2).map { file.getBlockFile(4, it).readBytes() }

        assertEquals(listOf(4, 4, 2), blocks.map { it.size })
        assertArrayEquals(bytes, blocks.reduce { a, b -> a + b })
        assertEquals(0L, file.getBlockFile(4, 3).length())
    }
}
