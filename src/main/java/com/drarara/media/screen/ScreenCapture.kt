/*
 * Records the screen through the system MediaProjection API and routes each rendered frame to an
 * encoder and to listeners. init must run first: it keeps the context weakly and stores the
 * projection manager and listeners. requestScreenCapture launches the consent screen, first
 * starting ScreenCaptureService on Android Q and above. The host activity then passes the result
 * to onActivityResultAndInitVirtualDisplay, which builds an EGLRender, gets the projection and
 * creates a virtual display that feeds the renderer. release tears all of this down in reverse
 * order and clears the listeners.
 */
package com.drarara.media.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.opengl.EGLContext
import android.os.Build
import androidx.activity.ComponentActivity
import com.drarara.media.record.MediaVideoEncoder
import com.drarara.media.trtc.VideoFrameListener
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("StaticFieldLeak")
object ScreenCapture {
    /**
     * This is lateinit, so calling requestScreenCapture before init throws when it reads the
     * context; the later uses check isInitialized first.
     */
    private lateinit var context: WeakReference<Context>

    /**
     * The consent result is only acted on when the caller passes back this code.
     */
    private const val REQUEST_CODE = 1024

    private var virtualDisplay: VirtualDisplay? = null
    private var mediaProjectionManager: MediaProjectionManager? = null
    private var mediaProjection: MediaProjection? = null

    private var eglRender: EGLRender? = null

    private lateinit var mSurfaceBean: SurfaceBean

    /**
     * This is set on the first onUpdate, so onStart fires once per render session; stopRender and
     * release clear it so the next session fires it again.
     */
    var startCapturing = false

    /**
     * A one-shot request: cutVideoImage sets it, the next bitmap callback writes that frame here,
     * and the write clears it.
     */
    private var thumbnailPath: String? = null

    interface ScreenCaptureListener {
        /**
         *  开始录制回调
         */
        fun onStart()

        /**
         *  用户拒绝录屏权限回调
         */
        fun onUserRefuse()

        /**
         * 录制失败回调
         *
         * @param errorMessage 错误信息
         */
        fun onError(errorMessage: String)
    }

    private var screenCaptureListener: ScreenCaptureListener? = null

    private var videoFrameListener: VideoFrameListener? = null

    /**
     * 视频帧位图回调
     */
    var screenFrameListener: ScreenFrameListener? = null

    fun init(
        context: Context,
        screenCaptureListener: ScreenCaptureListener,
        videoFrameListener: VideoFrameListener?
    ) {
        this.context = WeakReference(context)
        this.mediaProjectionManager =
            context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager
        this.screenCaptureListener = screenCaptureListener
        this.videoFrameListener = videoFrameListener
    }

    /**
     * If the consent intent cannot be resolved, the error is reported and no activity starts; on
     * success the result arrives in the activity's onActivityResult with REQUEST_CODE.
     */
    fun requestScreenCapture(activity: ComponentActivity) {
        if (mediaProjectionManager == null) {
            screenCaptureListener?.onError("requestScreenCapture, MediaProjectionManager is null")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.get()?.let { ScreenCaptureService.startService(it) }
        }
        mediaProjectionManager?.apply {
            val intent = this.createScreenCaptureIntent()
            val resolveInfo = activity.packageManager?.resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
            if (resolveInfo == null) {
                screenCaptureListener?.onError("requestScreenCapture, ScreenCaptureIntent is null")
                return
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    /**
     * Stores the surface description and builds a new renderer before looking at the result, so
     * the bean must be valid even when consent was refused.
     */
    fun onActivityResultAndInitVirtualDisplay(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        surfaceBean: SurfaceBean
    ) {
        mSurfaceBean = surfaceBean
        // 渲染帧回调
        val frameCallBack: EGLRender.OnFrameCallBack = object : EGLRender.OnFrameCallBack {
            override fun onFrameAvailable(
                textureId: Int,
                eglContext: EGLContext?,
                width: Int,
                height: Int
            ) {
                videoFrameListener?.onFrameAvailable(textureId, eglContext!!, width, height)
            }

            override fun onFrameBitmap(bitmap: Bitmap?, width: Int, height: Int) {
                thumbnailPath?.also {
                    // The write runs on the IO dispatcher, and the path captured as it is fixed
                    // for this write even if thumbnailPath changes meanwhile.
                    MainScope().launch {
                        withContext(Dispatchers.IO) {
                            var fos: FileOutputStream? = null
                            try {
                                fos = FileOutputStream(it)
                                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                fos.flush()
                                fos.close()
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    fos?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                                // The path is cleared in finally, so a failed write still consumes
                                // the request instead of retrying on later frames.
                                thumbnailPath = null
                            }
                        }
                    }
                }

                // The bitmap listener is called right away and does not wait for the file write to
                // finish.
                screenFrameListener?.onFrameDataBack(bitmap, width, height)
            }

            // Runs per rendered frame: the encoder is told a frame is coming, and only the first
            // update of a session reports onStart.
            override fun onUpdate() {
                mSurfaceBean.mediaVideoEncoder?.frameAvailableSoon()
                if (!startCapturing) {
                    screenCaptureListener?.onStart()
                    startCapturing = true
                }
            }
        }
        // The previous renderer is stopped before it is replaced, so repeated results do not leave
        // an old one running.
        eglRender?.stop()
        // Renders at a fixed 15 fps into the encoder's input surface, sized from the bean; with no
        // encoder the draw surface is null.
        eglRender = EGLRender(
            drawSurface = mSurfaceBean.mediaVideoEncoder?.getmSurface(),
            width = mSurfaceBean.width,
            height = mSurfaceBean.height,
            fps = 15,
            frameCallBack
        )

        if (requestCode == REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                // Stops the service that requestScreenCapture started on Q and above, since no
                // projection will use it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ::context.isInitialized) {
                    context.get()?.let { ScreenCaptureService.stopService(it) }
                }
                screenCaptureListener?.onUserRefuse()
                return
            }
            if (data == null) {
                screenCaptureListener?.onError("onActivityResultAndInitVirtualDisplay, Intent data is null")
                return
            }

            // The projection is built from the granted resultCode and data of the consent screen.
            mediaProjection = mediaProjectionManager?.getMediaProjection(resultCode, data)
            if (mediaProjection == null)  {
                screenCaptureListener?.onError("onActivityResultAndInitVirtualDisplay, MediaProjection is null")
                return
            }
            initVirtualDisplay()
        }
    }

    /**
     * The virtual display mirrors the screen into the renderer's decode surface at the bean's
     * width, height and dpi, and the renderer loop then starts on a new thread rather than the
     * caller's.
     */
    private fun initVirtualDisplay() {
        // 这里会弹出录屏的内容给编码器
        virtualDisplay = mediaProjection?.createVirtualDisplay(
            "ScreenCapture",
            mSurfaceBean.width,
            mSurfaceBean.height,
            mSurfaceBean.dpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
            eglRender?.decodeSurface, null, null
        )

        Thread { eglRender?.start() }.start()
    }

    /**
     * Does nothing until onActivityResultAndInitVirtualDisplay has created a renderer.
     */
    fun startRecord() {
        eglRender?.setRecording(true)
    }

    fun cutScreen() {
        eglRender?.cutScreen()
    }

    /**
     * The path must be set before cutScreen so the resulting bitmap callback finds it.
     */
    fun cutVideoImage(thumbnailPath: String) {
        this.thumbnailPath = thumbnailPath
        cutScreen()
    }

    /**
     * Stops only the renderer; the projection and virtual display stay alive until release.
     */
    fun stopRender() {
        eglRender?.stop()
        startCapturing = false
    }

    /**
     * Because the manager is cleared here, init must run again before the next
     * requestScreenCapture, or that call reports an error.
     */
    fun release() {
        virtualDisplay?.release()
        virtualDisplay = null
        eglRender?.stop()
        eglRender = null
        mediaProjection?.stop()
        mediaProjection = null
        if (::context.isInitialized) {
            context.get()?.apply {
                ScreenCaptureService.stopService(this)
            }
        }
        startCapturing = false
        mediaProjectionManager = null
        screenCaptureListener = null
        screenFrameListener = null
    }

    /**
     * Width, height and dpi size both the renderer and the virtual display; the encoder supplies
     * the draw surface and the per-frame notification.
     */
    data class SurfaceBean(
        val width: Int,
        val height: Int,
        val dpi: Int,
        val mediaVideoEncoder: MediaVideoEncoder?,
    )
}
