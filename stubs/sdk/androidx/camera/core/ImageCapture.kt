// Stand-in for CameraX internals (CameraX is not on the class path here): the app's merged callback classes name these lambda bodies in branches no caller reaches; there is no camera, so they do nothing.
package androidx.camera.core

class ImageCapture private constructor() {
    companion object {
        /** The image-capture futures are done: nothing to combine. */
        @JvmStatic
        fun OooOO0(results: List<*>): Any? = null
    }
}
