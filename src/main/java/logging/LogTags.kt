package logging

/** The tag of the app's log lines. */
object LogTags {
    @JvmStatic
    fun tag(): String = "Drarara"
}
