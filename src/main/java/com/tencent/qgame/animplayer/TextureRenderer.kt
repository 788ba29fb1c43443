/*
 * Renders frames of a video whose image carries colour and alpha in two separate regions onto an
 * EGL surface, producing transparent output. Construction binds the surface, links the shader
 * program, looks up its inputs and creates one external OES texture. Per frame, applyFrame fills
 * the vertex buffer and the two texture-coordinate buffers from an AnimFrame. Next, draw clears
 * the surface, applies any pending viewport and draws a four-vertex strip, and swapBuffers
 * presents the result. setViewSize only records a size for the next draw, and clearFrame presents
 * an empty transparent frame instead.
 */
package com.tencent.qgame.animplayer

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20
import geometry.Preconditions
import glbuffer.FitBuffer
import app.model.HumeUtils
import texcoord.RevenueTracker

internal class TextureRenderer(texture: SurfaceTexture) : FrameRenderer {
  private val vertexMatrix = FitBuffer()
  private val alphaTexMatrix = FitBuffer()
  private val rgbTexMatrix = FitBuffer()
  /**
   * Declared before program and the location fields, so bindSurface runs before every GL call in
   * the later initializers and the init block, because Kotlin runs property initializers and init
   * blocks in declaration order.
   */
  private val frameBuffer = EglHelper().apply { bindSurface(texture) }
  private val textureIds = IntArray(1)

  // the fragment shader takes rgb from one region of the video frame and alpha from another
  private var program = HumeUtils.linkProgram(
    "attribute vec4 vPosition;\nattribute vec4 vTexCoordinateAlpha;\nattribute vec4 vTexCoordinateRgb;\nvarying vec2 v_TexCoordinateAlpha;\nvarying vec2 v_TexCoordinateRgb;\n\nvoid main() {\n    v_TexCoordinateAlpha = vec2(vTexCoordinateAlpha.x, vTexCoordinateAlpha.y);\n    v_TexCoordinateRgb = vec2(vTexCoordinateRgb.x, vTexCoordinateRgb.y);\n    gl_Position = vPosition;\n}",
    "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES texture;\nvarying vec2 v_TexCoordinateAlpha;\nvarying vec2 v_TexCoordinateRgb;\n\nvoid main () {\n    vec4 alphaColor = texture2D(texture, v_TexCoordinateAlpha);\n    vec4 rgbColor = texture2D(texture, v_TexCoordinateRgb);\n    gl_FragColor = vec4(rgbColor.r, rgbColor.g, rgbColor.b, alphaColor.r);\n}"
  )
  /**
   * Looked up once after linking; GL returns -1 for any name the linked program does not actively
   * use.
   */
  private var textureLocation = GLES20.glGetUniformLocation(program, "texture")
  private var positionLocation = GLES20.glGetAttribLocation(program, "vPosition")
  private var alphaCoordLocation = GLES20.glGetAttribLocation(program, "vTexCoordinateAlpha")
  private var rgbCoordLocation = GLES20.glGetAttribLocation(program, "vTexCoordinateRgb")
  /**
   * Set by setViewSize and cleared by draw, so glViewport runs only on the first draw after a size
   * change.
   */
  private var sizeChanged = false
  private var viewWidth: Int = 0
  private var viewHeight: Int = 0

  init {
    // create texture(s).
    GLES20.glGenTextures(1, textureIds, 0)
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0])
    // Clamp-to-edge wrapping below keeps samples at a region's border from wrapping around to the
    // opposite side of the video image.
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST.toFloat())
    GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

  }

  override fun release() {
    deleteTextures()
    frameBuffer.release()
  }

  override val textureId: Int
    get() = textureIds[0]

  override fun applyFrame(frame: AnimFrame) {
    // The vertex rect always spans the whole frame, from 0,0 to frame.width by frame.height.
    Preconditions.fillTexCoords(frame.width, frame.height, PointRect(0, 0, frame.width, frame.height), vertexMatrix.array)
    vertexMatrix.update(vertexMatrix.array)
      // Both coordinate sets are computed against the same videoWidth by videoHeight, so alphaRect
      // and rgbRect are two regions of one decoded image; the shader takes the alpha from the red
      // channel of the alpha region.
      RevenueTracker.fillTexCoords(frame.videoWidth, frame.videoHeight, frame.alphaRect, alphaTexMatrix.array)
      RevenueTracker.fillTexCoords(frame.videoWidth, frame.videoHeight, frame.rgbRect, rgbTexMatrix.array)
    alphaTexMatrix.update(alphaTexMatrix.array)
    rgbTexMatrix.update(rgbTexMatrix.array)
  }

  override fun setViewSize(width: Int, height: Int) {
    // Zero or negative sizes are ignored, leaving the earlier size and the pending flag unchanged.
    if (width <= 0 || height <= 0) {
      return
    }
    sizeChanged = true
    viewWidth = width
    viewHeight = height
  }

  /**
   * Clears to fully transparent black and presents that at once, without touching the program or
   * the buffers.
   */
  override fun clearFrame() {
    GLES20.glClearColor(0f, 0f, 0f, 0f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    frameBuffer.swap()
  }

  /**
   * The texture name stays in textureIds after deletion, so textureId keeps returning it after
   * release.
   */
  override fun deleteTextures() {
    GLES20.glDeleteTextures(textureIds.size, textureIds, 0)
  }

  override fun draw() {
    GLES20.glClearColor(0f, 0f, 0f, 0f)
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    if (sizeChanged && viewWidth > 0 && viewHeight > 0) {
      sizeChanged = false
      GLES20.glViewport(0, 0, viewWidth, viewHeight)
    }

    // The program must be current before its attributes and sampler uniform are set below.
    GLES20.glUseProgram(program)
    vertexMatrix.bind(positionLocation)

    GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0])
    // Sampler value 0 matches GL_TEXTURE0, the unit activated just above.
    GLES20.glUniform1i(textureLocation, 0)

    alphaTexMatrix.bind(alphaCoordLocation)
    rgbTexMatrix.bind(rgbCoordLocation)

    // Four vertices as a triangle strip form one quad from two triangles.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

  }

  /**
   * draw never swaps on its own, so nothing becomes visible until this is called.
   */
  override fun swapBuffers() {
    frameBuffer.swap()
  }

}
