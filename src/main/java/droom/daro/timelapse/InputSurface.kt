/*
 * Sets up EGL on the encoder's input Surface in its constructor and leaves that context current on
 * the calling thread, where FrameRenderer then draws. For each frame the caller draws, calls
 * setPresentationTime and then swapBuffers to submit the frame. release tears EGL down in reverse
 * order and also releases the Surface it was given.
 */
package droom.daro.timelapse

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.view.Surface
import java.io.IOException

/**
 * The encoder's input Surface as a current EGL window surface: GLES drawing lands in the next
 * frame, setPresentationTime stamps it and swapBuffers hands it to the encoder.
 */
class InputSurface(private var surface: Surface?) {
    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
    private var context: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglSurface: EGLSurface = EGL14.EGL_NO_SURFACE

    init {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (display == EGL14.EGL_NO_DISPLAY) throw IOException("no EGL display")
        val version = IntArray(2)
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) throw IOException("EGL init failed")
        // Asks for an 8-bit RGB, GLES 2-capable config with the recordable attribute, which lets
        // the window surface feed a video encoder.
        val configAttribs = intArrayOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE,
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // Only the first matching config is requested and used; no match at all throws.
        if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw IOException("no recordable EGL config")
        }
        // Client version 2 matches the GLES20 calls that FrameRenderer makes.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0)
        eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
        if (context == EGL14.EGL_NO_CONTEXT || eglSurface == EGL14.EGL_NO_SURFACE) throw IOException("EGL surface failed")
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) throw IOException("eglMakeCurrent failed")
    }

    fun setPresentationTime(nanos: Long) {
        // The timestamp is in nanoseconds and becomes the presentation time of the frame submitted
        // by the next swapBuffers, so it must be set before that swap.
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, nanos)
    }

    fun swapBuffers() {
        if (!EGL14.eglSwapBuffers(display, eglSurface)) throw IOException("eglSwapBuffers failed")
    }

    fun release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context first, so the surface and context are not current while they are
            // destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, eglSurface)
            EGL14.eglDestroyContext(display, context)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(display)
        }
        surface?.release()
        surface = null
        // With the display reset to NO_DISPLAY and the surface set to null, a second release skips
        // the EGL teardown and releases nothing twice.
        display = EGL14.EGL_NO_DISPLAY
    }

    private companion object {
        const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
