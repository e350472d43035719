// Stand-in for ML Kit's usage logger: names the library a scanner reports under (nothing is sent).
package logging

class UsageLogger private constructor(val library: String) {
    companion object {
        @JvmStatic
        fun forLibrary(library: String): UsageLogger = UsageLogger(library)
    }
}
