package fileutil

import java.io.File

/**
 * Makes an empty file at this path, and its missing folders. True when the file exists afterwards.
 */
fun String.createJsonFileIfNotExist(): Boolean {
    val file = File(this)
    if (file.exists()) return file.isFile
    file.parentFile?.mkdirs()
    return file.createNewFile()
}
