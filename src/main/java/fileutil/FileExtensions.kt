package fileutil

import java.io.File

/**
 * Creates the file at this path (and its missing folders) when it does not exist yet. True when
 * the file exists afterwards.
 */
fun String.createJsonFileIfNotExist(): Boolean {
    val file = File(this)
    if (file.exists()) return true
    file.parentFile?.mkdirs()
    return file.createNewFile()
}
