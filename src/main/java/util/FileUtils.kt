package util

import java.io.File

object FileUtils {

    /** Deletes the file at [path]; false when it is not there or cannot be deleted. */
    @JvmStatic
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        return file.isFile && file.delete()
    }

    /** Deletes the directory at [path] with everything in it. */
    @JvmStatic
    fun deleteDirectory(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory && dir.deleteRecursively()
    }
}
