// Stands in for the NERTC SDK's bundled WebRTC video classes: no native buffers or GL renderers exist here, so releasing them has nothing to free.
package com.netease.lava.webrtc

import java.nio.ByteBuffer

class Size(val width: Int, val height: Int)

class VideoFrame {
    interface I420Buffer {
        fun release()
    }
}

class TextureBufferImpl {
    fun release() {
    }
}

class JavaI420Buffer {
    companion object {
        @JvmStatic
        fun OooO00o(buffer: ByteBuffer) {
        }
    }
}

class WrapTextureBufferImpl {
    companion object {
        @JvmStatic
        fun OooO0O0(buffer: ByteBuffer) {
        }
    }
}

class EglRenderer {
    companion object {
        @JvmStatic
        fun OooO0o0(renderer: EglRenderer) {
        }
    }
}

class SurfaceTextureHelper {
    companion object {
        @JvmStatic
        fun OooO0OO(helper: SurfaceTextureHelper) {
        }
    }
}
