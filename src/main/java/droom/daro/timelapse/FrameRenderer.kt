/*
 * Compiles a textured-quad shader program and creates one texture when constructed, then
 * renderFrame uploads each bitmap into that texture and draws it. Every GL call here needs a
 * current GLES 2 context, which InputSurface makes current on the encoder's surface. So the
 * renderer is built after InputSurface and released while that context is still current. Shader
 * compile errors, link errors and draw errors all surface as IOException.
 */
package droom.daro.timelapse

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Draws one bitmap per frame into the current EGL surface (InputSurface), scaled to fit the frame
 * and centred on black.
 */
class FrameRenderer {
    private val program: Int
    private val texture: Int
    /**
     * Holds four vertices of four floats each (x, y, u, v), that is 16 floats of 4 bytes. The
     * buffer is direct and in native byte order, as glVertexAttribPointer needs for client-side
     * arrays.
     */
    private val quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()

    init {
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT))
        GLES20.glLinkProgram(program)
        val linked = IntArray(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0)
        // A link failure throws with the driver's log, so construction fails instead of drawing
        // nothing.
        if (linked[0] == 0) throw IOException("frame shader link failed: ${GLES20.glGetProgramInfoLog(program)}")
        val textures = IntArray(1)
        GLES20.glGenTextures(1, textures, 0)
        texture = textures[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        // Linear filtering without mipmaps, plus edge clamping, keeps the texture complete in GLES
        // 2 for bitmaps of any size, including sizes that are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    }

    fun renderFrame(bitmap: Bitmap, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        // Fit: the side that fills the frame is 1 in clip space, the other shrinks by the aspect ratio.
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // Example: a 1280x720 frame and a 1000x1000 bitmap give scale = min(1.28, 0.72) = 0.72.
        // Then sx = 720/1280 = 0.5625 and sy = 1.0, so the image fills the height and the middle
        // 56% of the width, with black on both sides.
        val sx = bitmap.width * scale / width
        val sy = bitmap.height * scale / height
        quad.clear()
        // Vertex order is bottom-left, bottom-right, top-left, top-right, as a triangle strip
        // needs. The v coordinate is 1 at the bottom and 0 at the top, which turns the bitmap's
        // top-down rows the right way up in GL space.
        quad.put(floatArrayOf(-sx, -sy, 0f, 1f, sx, -sy, 1f, 1f, -sx, sy, 0f, 0f, sx, sy, 1f, 0f)).position(0)
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aCoord")
        quad.position(0)
        // The stride of 16 bytes steps one whole vertex. Position is read from float 0 and the
        // texture coordinate from float 2, which is why the buffer position moves to 2 before the
        // second pointer.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // glGetError returns an error flag left by any of the calls above, not only glDrawArrays.
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) throw IOException("frame draw failed: GL error $error")
    }

    /**
     * Deleting GL objects needs the same context still current, so this runs before
     * InputSurface.release.
     */
    fun release() {
        GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
        GLES20.glDeleteProgram(program)
    }

    private fun shader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        // A compile failure throws with the shader's info log, before the program is linked.
        if (compiled[0] == 0) throw IOException("frame shader compile failed: ${GLES20.glGetShaderInfoLog(shader)}")
        return shader
    }

    private companion object {
        const val VERTEX = "attribute vec4 aPosition; attribute vec2 aCoord; varying vec2 vCoord;" +
            " void main() { gl_Position = aPosition; vCoord = aCoord; }"
        const val FRAGMENT = "precision mediump float; varying vec2 vCoord; uniform sampler2D uTexture;" +
            " void main() { gl_FragColor = texture2D(uTexture, vCoord); }"
    }
}
