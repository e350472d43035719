/*
 * Runs an offscreen OpenGL ES 2 pipeline on whichever thread calls start(). setup() creates the
 * EGL display, context, pbuffer and optional encoder window surface, the two textures, the
 * framebuffer and the shader program, then releases the context from its thread. start() makes the
 * context current and paces ticks to wall-clock multiples of 1000/fps ms. Each tick copies the
 * SurfaceTexture frame through draw() into the framebuffer texture and, while recording, onto the
 * encoder surface. release() then tears everything down on that same thread.
 */
package com.drarara.media.screen

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Renders the screen (the VirtualDisplay draws into [decodeSurface], an OES texture) at [fps]:
 * each tick the latest frame is drawn into a 2D texture handed to [OnFrameCallBack.onFrameAvailable],
 * and while recording also into [drawSurface], the video encoder's input. [cutScreen] asks for
 * the next frame as a Bitmap. Building it touches no GL; [decodeSurface] sets up EGL on first use.
 */
class EGLRender(
    private val drawSurface: Surface?,
    private val width: Int,
    private val height: Int,
    private val fps: Int,
    private val frameCallBack: OnFrameCallBack
) {

    /**
     * Called on the thread running start() with the context current. onFrameAvailable gets
     * frameTexture and the context so it can be shared, onFrameBitmap gets null when reading
     * pixels failed, and onUpdate ends each drawn tick.
     */
    interface OnFrameCallBack {
        fun onFrameAvailable(textureId: Int, eglContext: EGLContext?, width: Int, height: Int)
        fun onFrameBitmap(bitmap: Bitmap?, width: Int, height: Int)
        fun onUpdate()
    }

    /**
     * The EGL handles start as the no-object values; setup() replaces them and release() destroys
     * them.
     */
    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT
    private var pbuffer: EGLSurface = EGL14.EGL_NO_SURFACE
    private var encoderSurface: EGLSurface = EGL14.EGL_NO_SURFACE
    private var surfaceTexture: SurfaceTexture? = null
    private var oesTexture = 0
    private var frameTexture = 0
    private var frameBuffer = 0
    private var program = 0
    /**
     * A 4x4 matrix from the SurfaceTexture, refreshed each tick and passed to the vertex shader as
     * uTexMatrix.
     */
    private val texMatrix = FloatArray(16)

    /**
     * Used only to sleep between ticks; stop() and the frame listener notify it.
     */
    private val lock = Object()
    @Volatile
    private var running = false
    @Volatile
    private var recording = false
    @Volatile
    private var cutRequested = false
    /**
     * Set by the SurfaceTexture listener under lock; start() skips ticks until it is true.
     */
    private var frameArrived = false

    /**
     * Lazy, so setup() runs once, on the first thread that reads it; start() reads it first so
     * that setup has run before the context is made current.
     */
    val decodeSurface: Surface by lazy {
        setup()
        Surface(surfaceTexture)
    }

    /**
     * Read on every tick. The encoder surface is drawn only while this is true, and only if a
     * drawSurface was given.
     */
    fun setRecording(recording: Boolean) {
        this.recording = recording
    }

    /**
     * Served on the next drawn tick and then cleared, so several calls before then give one
     * bitmap.
     */
    fun cutScreen() {
        cutRequested = true
    }

    /**
     * Notifying wakes start() from its tick wait, so it leaves without waiting out the interval;
     * the release itself happens on start()'s thread.
     */
    fun stop() {
        synchronized(lock) {
            running = false
            lock.notifyAll()
        }
    }

    /**
     * Blocks, rendering at [fps] until [stop]; then releases the GL objects.
     */
    fun start() {
        decodeSurface
        running = true
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)
        // For example, fps 30 gives 33 ms, and fps 0 or below is treated as 1, giving 1000 ms.
        val interval = 1000L / fps.coerceAtLeast(1)
        while (running) {
            synchronized(lock) {
                val now = System.currentTimeMillis()
                // This is the next multiple of interval after now: now 1000 and interval 33 give
                // 1000 + 33 - 10 = 1023.
                val deadline = now + interval - (now % interval)
                // Frame notifications wake the wait early, but the loop waits again for the time
                // left; only stop() ends it before the deadline.
                while (running) {
                    val left = deadline - System.currentTimeMillis()
                    if (left <= 0) break
                    lock.wait(left)
                }
            }
            if (!running) break
            val texture = surfaceTexture ?: break
            if (!frameArrived) continue
            // Latches the newest producer frame into oesTexture. This needs the context current on
            // this thread, which it is here.
            texture.updateTexImage()
            texture.getTransformMatrix(texMatrix)
            // The frame for TRTC, in a 2D texture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
            // With frameBuffer bound, this draw renders into frameTexture.
            draw()
            // readBitmap runs while frameBuffer is still bound, so it reads the frame just drawn.
            if (cutRequested) {
                cutRequested = false
                frameCallBack.onFrameBitmap(readBitmap(), width, height)
            }
            // Binding the default framebuffer before handing out frameTexture and before the
            // encoder pass makes the second draw land on the encoder surface rather than in
            // frameTexture.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            frameCallBack.onFrameAvailable(frameTexture, context, width, height)
            // The second draw goes to the encoder's window surface. Its timestamp is
            // System.nanoTime() in nanoseconds, and the swap queues the frame to the encoder. Then
            // the pbuffer is made current again for the next tick.
            if (recording && encoderSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, context)
                draw()
                EGLExt.eglPresentationTimeANDROID(display, encoderSurface, System.nanoTime())
                EGL14.eglSwapBuffers(display, encoderSurface)
                EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)
            }
            frameCallBack.onUpdate()
        }
        release()
    }

    /**
     * Runs on the thread that first reads decodeSurface. check throws IllegalStateException when
     * EGL initialisation or config choice fails.
     */
    private fun setup() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        check(EGL14.eglInitialize(display, version, 0, version, 1)) { "eglInitialize failed" }
        // Asks for RGBA 8888, ES 2 and the recordable flag, and a config usable for both pbuffer
        // and window surfaces, so one config serves both.
        val attributes = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT or EGL14.EGL_WINDOW_BIT,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        check(EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) && count[0] > 0) { "no EGL config" }
        val config = configs[0]
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
        // The pbuffer gives the context a surface of the frame size when no window is current.
        pbuffer = EGL14.eglCreatePbufferSurface(display, config,
            intArrayOf(EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE), 0)
        if (drawSurface != null) {
            encoderSurface = EGL14.eglCreateWindowSurface(display, config, drawSurface, intArrayOf(EGL14.EGL_NONE), 0)
        }
        // The GL objects below can only be created with the context current.
        EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)

        val textures = IntArray(2)
        GLES20.glGenTextures(2, textures, 0)
        oesTexture = textures[0]
        frameTexture = textures[1]
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture)
        // Allocates storage only (null data) of width x height RGBA, which is later filled by
        // rendering through frameBuffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        val buffers = IntArray(1)
        GLES20.glGenFramebuffers(1, buffers, 0)
        frameBuffer = buffers[0]
        // Attaching frameTexture as colour attachment 0 makes every draw into frameBuffer land in
        // it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer)
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D, frameTexture, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        program = buildProgram()

        surfaceTexture = SurfaceTexture(oesTexture).apply {
            // Producer frames are sized width x height to match the textures and viewport.
            setDefaultBufferSize(width, height)
            setOnFrameAvailableListener {
                synchronized(lock) {
                    frameArrived = true
                    lock.notifyAll()
                }
            }
        }
        // The render thread makes the context current again in start().
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
    }

    /**
     * Draws a full-screen quad sampling oesTexture through texMatrix into whatever framebuffer and
     * surface are bound. The sTexture uniform is never set, so it keeps its default unit 0,
     * matching GL_TEXTURE0.
     */
    private fun draw() {
        GLES20.glViewport(0, 0, width, height)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, VERTICES)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
    }

    private fun readBitmap(): Bitmap? = runCatching {
        // Uses 4 bytes per pixel, so 720x1280 needs 3,686,400 bytes. Any Throwable in this block,
        // such as running out of memory, makes the result null.
        val pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN)
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(pixels)
        // GL rows run bottom-up.
        Bitmap.createBitmap(bitmap, 0, 0, width, height, Matrix().apply { preScale(1f, -1f) }, false)
    }.getOrNull()

    /**
     * Compiles both shader sources and links them into one program, returning its id.
     */
    private fun buildProgram(): Int {
        fun shader(type: Int, source: String): Int = GLES20.glCreateShader(type).also {
            GLES20.glShaderSource(it, source)
            GLES20.glCompileShader(it)
        }
        return GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
            GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
            GLES20.glLinkProgram(it)
        }
    }

    /**
     * Must run on start()'s thread with the context current, because the GL deletes need it. The
     * GL objects go first, then the context is unbound, then the surfaces, context and display are
     * destroyed in that order.
     */
    private fun release() {
        decodeSurface.release()
        surfaceTexture?.release()
        surfaceTexture = null
        GLES20.glDeleteFramebuffers(1, intArrayOf(frameBuffer), 0)
        GLES20.glDeleteTextures(2, intArrayOf(oesTexture, frameTexture), 0)
        GLES20.glDeleteProgram(program)
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        if (encoderSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(display, encoderSurface)
        EGL14.eglDestroySurface(display, pbuffer)
        EGL14.eglDestroyContext(display, context)
        EGL14.eglTerminate(display)
    }

    private companion object {
        const val EGL_RECORDABLE_ANDROID = 0x3142

        /**
         * Passes each quad corner through unchanged and maps its texture coordinate by uTexMatrix.
         */
        const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec4 aTexCoord;
            uniform mat4 uTexMatrix;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = aPosition;
                vTexCoord = (uTexMatrix * aTexCoord).xy;
            }
        """

        /**
         * Samples the external OES texture, which requires the extension directive.
         */
        const val FRAGMENT_SHADER = """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTexCoord;
            uniform samplerExternalOES sTexture;
            void main() {
                gl_FragColor = texture2D(sTexture, vTexCoord);
            }
        """

        /**
         * Triangle-strip corners in clip space (bottom-left, bottom-right, top-left, top-right),
         * paired in order with the texture coordinates below.
         */
        val VERTICES: FloatBuffer = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        val TEX_COORDS: FloatBuffer = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

        /**
         * A direct, native-order buffer as GL needs, with its position reset to 0 so GL reads from
         * the first float; 8 floats take 32 bytes.
         */
        fun floats(vararg values: Float): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .apply { put(values); position(0) }
    }
}
