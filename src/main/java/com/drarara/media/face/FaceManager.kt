/*
 * Counts the faces that appear inside each registered video preview and outlines them on that
 * preview's overlay, reporting per-user totals whenever they change. startFaceRecognize resets the
 * counts and, for screen frames, asks for the first capture through onNeedScreenData. Each frame
 * arriving in onFrameDataBack is analysed off the main thread. After analysis the next capture is
 * requested, forming a pull loop that runs while isRecognizing is set. Faces are assigned to
 * previews by on-screen position, so the overlays and previews in videoAndUsers are shared by
 * every analysis pass.
 */
package com.drarara.media.face

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import com.huawei.hms.mlsdk.MLAnalyzerFactory
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting
import com.drarara.media.LogTools
import com.drarara.media.data.PreviewAndUserModel
import com.drarara.media.data.UserType
import com.drarara.media.face.graphic.GraphicOverlay
import com.drarara.media.face.graphic.MLFaceGraphic
import com.drarara.media.screen.ScreenFrameListener
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceManager(
    private val onFaceRecognizeCallback: OnFaceRecognizeCallback
) : ScreenFrameListener {

    /**
     * Copy-on-write so that the analysis loop can iterate while addPreview or stopFaceRecognize
     * change the list from another thread.
     */
    private val videoAndUsers = CopyOnWriteArrayList<PreviewAndUserModel>()
    /**
     * -1 means no count has been reported since startFaceRecognize, so the first analysis always
     * differs from it and triggers a callback, even when zero faces are found.
     */
    private val localFaceCount = AtomicInteger(-1)
    private val remote1FaceCount = AtomicInteger(-1)
    private val remote2FaceCount = AtomicInteger(-1)
    @Volatile
    private var imageAnalyzeJob: Job? = null
    @Volatile
    private var frameType = FrameType.LOCAL_FRAME
    private val isRecognizing = AtomicBoolean(false)
    private val scope = MainScope()
    private val analyzer: MLFaceAnalyzer
    var onNeedScreenData: OnNeedScreenData? = null

    init {
        // The analyzer is built once here and reused for every frame, and stopFaceRecognize stops
        // it.
        val setting = MLFaceAnalyzerSetting.Factory()
            .setTracingAllowed(false)
            .setKeyPointType(0)
            .setFeatureType(2)
            .setShapeType(3)
            .setTracingAllowed(false)
            .setPerformanceType(2)
            .setPoseDisabled(false).create()
        analyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer(setting)
    }

    /**
     * Gives the overlay's screen position as the drawing offset, except in LOCAL_FRAME mode or
     * with no overlay, where the offset is (0, 0).
     */
    private fun getGraphicOffset(model: PreviewAndUserModel): IntArray {
        val offset = IntArray(2)

        val localOffset = if (model.graphicOverlay != null && frameType != FrameType.LOCAL_FRAME) {
            model.graphicOverlay!!.getLocationOnScreen(offset)
            offset
        } else {
            offset[0] = 0
            offset[1] = 0
            offset
        }

        return localOffset
    }

    /**
     * Returns true when the centre of the face rectangle lies inside the view's on-screen bounds,
     * edges included. In portrait it always returns false, so no face is matched to any preview
     * there.
     */
    private fun judgeRectOverlap(isLandscape: Boolean, rect: Rect, view: View): Boolean {
        val loc = IntArray(2)
        view.getLocationOnScreen(loc)

        val x = loc[0]
        val y = loc[1]
        return if (isLandscape) {
            val needCheckRect = if (view.scaleX == 1f) {
                Rect(x, y, x + view.width, y + view.height)
            } else {
                // With scaleX other than 1 the rectangle is taken to extend leftwards from the
                // reported x. For example, x = 100 and width = 200 gives left -100 and right 100,
                // instead of 100 to 300.
                Rect(x - view.width, y, x, y + view.height)
            }

            (needCheckRect.left <= rect.centerX() && rect.centerX() <= needCheckRect.right) &&
                    (needCheckRect.top <= rect.centerY() && rect.centerY() <= needCheckRect.bottom)
        } else {
            false
        }
    }

    private suspend fun startAnalyse(frame: MLFrame, isLandscape: Boolean, frameWidth: Int, frameHeight: Int) = withContext(Dispatchers.Default) {
        // The blocking analyseFrame call runs on IO while the rest of the method stays on Default.
        val task = async(Dispatchers.IO) { analyzer.analyseFrame(frame) }
        val result = task.await()
        var currentLocalFaceCount = 0
        var currentRemote1FaceCount = 0
        var currentRemote2FaceCount = 0

        //Clears all graphics from the graphic overlay.
        videoAndUsers.forEach {
            // Old outlines are removed before any new ones are added, so each overlay only ever
            // shows the latest frame's faces.
            it.graphicOverlay?.clear()
        }

        LogTools.i(this::class.simpleName ?: "FaceManager", "analyseFrame size = ${result.size()}")
        for (i in 0 until result.size()) {
            val key = result.keyAt(i)
            val graphic = result.valueAt(i)
            // A face is counted only once, for the first preview that contains its centre, so
            // where previews overlap, the one added earlier wins.
            val match = videoAndUsers.firstOrNull { model ->
                if (judgeRectOverlap(isLandscape, graphic.border, model.preview)) {
                    true
                } else {
                    false
                }
            }
            if (match != null) {
                when (match.userType) {
                    UserType.LOCAL -> {
                        currentLocalFaceCount++
                    }
                    UserType.REMOTE1 -> {
                        currentRemote1FaceCount++
                    }
                    UserType.REMOTE2 -> {
                        currentRemote2FaceCount++
                    }
                }

                val graphicOverlay: GraphicOverlay? = match.graphicOverlay
                if (graphicOverlay != null) {
                    val offset = getGraphicOffset(match)
                    graphicOverlay.setOffset(offset[0],
                        offset[1]
                    )
                    // Maps frame pixels to overlay pixels. For example, an overlay width of 1080
                    // with frameWidth 540 gives a scaleX of 2. onFrameDataBack passes 0, which
                    // leaves the scale at 1.
                    val scaleX = if (frameWidth > 0) {
                        graphicOverlay.width.toFloat() / frameWidth
                    } else {
                        1f
                    }
                    val scaleY = if (frameHeight > 0) {
                        graphicOverlay.height.toFloat() / frameHeight
                    } else {
                        1f
                    }

                    graphicOverlay.setScale(scaleX,
                        scaleY
                    )
                    graphicOverlay.add(
                        MLFaceGraphic(
                            graphicOverlay,
                            graphic
                        )
                    )
                }
            }
        }
        // getAndSet returns the previous value, so comparing it with the new value detects a
        // change. For example, -1 followed by 2 gives localHasChanged = 2.
        val oldLocal = localFaceCount.getAndSet(currentLocalFaceCount)
        val oldRemote1 = remote1FaceCount.getAndSet(currentRemote1FaceCount)
        val oldRemote2 = remote2FaceCount.getAndSet(currentRemote2FaceCount)

        val localHasChanged = if (oldLocal != localFaceCount.get()) {
            localFaceCount.get()
        } else {
            null
        }

        val remoteHasChanged1 = if (oldRemote1 != remote1FaceCount.get()) {
            remote1FaceCount.get()
        } else {
            null
        }

        val remoteHasChanged2 = if (oldRemote2 != remote2FaceCount.get()) {
            remote2FaceCount.get()
        } else {
            null
        }

        val hasChanged = localHasChanged != null || remoteHasChanged1 != null || remoteHasChanged2 != null
        if (isRecognizing.get() && hasChanged) {
            // The callback is posted to the main thread, and only while recognition is still
            // active.
            scope.launch(Dispatchers.Main) {
                onFaceRecognizeCallback.onFaceSizeBack(localFaceCount.get(), remote1FaceCount.get(),
                    remote2FaceCount.get()
                )
            }
        }
    }

    fun addPreview(model: PreviewAndUserModel) {
        // Duplicates are skipped by equality, so one model is never matched or cleared twice.
        if (!videoAndUsers.contains(model)) {
            videoAndUsers.add(model)
        }
    }

    override fun onFrameDataBack(bitmap: Bitmap?, width: Int, height: Int) {
        if (isRecognizing.get() && frameType == FrameType.SCREEN_FRAME) {
            // Frames are ignored unless recognition runs in SCREEN_FRAME mode.
            imageAnalyzeJob = scope.launch {
                val frame = MLFrame.fromBitmap(bitmap)
                val isLandscape = width > height
                startAnalyse(frame, isLandscape, 0, 0)
                // The next capture is requested only after this frame finishes, so analyses never
                // overlap and the loop stops once recognition is turned off.
                if (isRecognizing.get()) {
                    onNeedScreenData?.onNeedScreenData()
                }
            }
        }
    }

    /**
     * Cancelling the scope stops pending analyses and callbacks, and MainScope cannot launch
     * again, so the manager cannot be reused afterwards.
     */
    fun release() {
        isRecognizing.set(false)
        scope.cancel()
        stopFaceRecognize()
    }

    fun startFaceRecognize(frameType: FrameType) {
        // The counts go back to -1 so the first result after a restart is always reported.
        localFaceCount.set(-1)
        remote1FaceCount.set(-1)
        remote2FaceCount.set(-1)
        isRecognizing.set(true)
        this.frameType = frameType
        if (frameType == FrameType.SCREEN_FRAME) {
            onNeedScreenData?.onNeedScreenData()
        }
    }

    fun stopFaceRecognize() {
        isRecognizing.set(false)
        analyzer.stop()
        videoAndUsers.forEach {
            it.graphicOverlay?.clear()
        }
        videoAndUsers.clear()
        // Reporting nulls tells the listener that no counts are available any more. The call runs
        // directly on the caller's thread.
        onFaceRecognizeCallback.onFaceSizeBack(null, null, null)
    }
}
