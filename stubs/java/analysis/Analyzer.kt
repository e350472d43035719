// Stand-in for the CameraScan library's Analyzer (com.king.mlkit.vision.camera.analyze, JitPack only): turns one frame into a result.
package analysis

import android.graphics.Bitmap

fun interface Analyzer<T> {
    /** The result found in [frame], or null when there is none. */
    fun analyze(frame: Bitmap): T?
}
