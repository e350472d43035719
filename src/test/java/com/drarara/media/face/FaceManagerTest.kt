package com.drarara.media.face

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.drarara.media.data.PreviewAndUserModel
import com.drarara.media.data.UserType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * NATIVE graphics mode makes Bitmap and Canvas draw real pixels, so the drawn ovals actually reach
 * the frame that FaceManager receives.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceManagerTest {

    /**
     * Each report from FaceManager is appended here as a list of three counts.
     */
    private val counts = ArrayList<List<Int?>>()
    /**
     * The constructor callback receives the counts for the local slot and the two remote slots.
     */
    private val faceManager = FaceManager { local, remote1, remote2 -> counts.add(listOf(local, remote1, remote2)) }

    /** A landscape screen frame, grey, with a skin-coloured oval per face. */
    private fun screen(faces: Int): Bitmap {
        // Builds a 640 by 360 frame. For faces = 2 the ovals span x 40 to 160 and 240 to 360, both
        // from y 80 to 240, so each is 120 wide and 160 tall and they do not overlap.
        val bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(60, 70, 80))
        val skin = Paint().apply { color = Color.rgb(224, 172, 140) }
        repeat(faces) { canvas.drawOval(40f + it * 200, 80f, 160f + it * 200, 240f, skin) }
        return bitmap
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Test
    fun facesOnTheLocalPreviewAreCountedAndChangesReported() {
        // Like the recorder, hand over the next frame only when the manager asks for one.
        val frames = ArrayDeque(listOf(screen(2), screen(2), screen(1)))
        // Counts how many times FaceManager asks for a screen frame; the test hands over a frame
        // only after each new request.
        var requests = 0
        faceManager.onNeedScreenData = OnNeedScreenData { requests++ }
        // The preview is laid out at the same 640 by 360 size as the frames.
        val preview = View(RuntimeEnvironment.getApplication()).apply { layout(0, 0, 640, 360) }
        // The preview is registered as the local user's, so its count goes in the first slot.
        faceManager.addPreview(PreviewAndUserModel(preview, null, UserType.LOCAL, "salesman"))
        faceManager.startFaceRecognize(FrameType.SCREEN_FRAME)

        // On pass it, the test waits for request it + 1 and then hands over the next frame, so
        // only one frame is ever pending.
        repeat(3) {
            idleUntil { requests == it + 1 }
            faceManager.onFrameDataBack(frames.removeFirst(), 640, 360)
        }
        // A fourth request shows that the third frame has been handled.
        idleUntil { requests == 4 }
        // One more idle delivers a count report that may still be posted.
        ShadowLooper.idleMainLooper()

        // the same count again is not reported
        assertEquals(listOf(listOf(2, 0, 0), listOf(1, 0, 0)), counts)
        faceManager.stopFaceRecognize()
        // Stopping recognition reports null for every slot as its last report.
        assertEquals(listOf(null, null, null), counts.last())
    }
}
