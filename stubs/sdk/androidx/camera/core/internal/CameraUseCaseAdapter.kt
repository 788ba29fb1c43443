// Stand-in for CameraX internals (CameraX is not on the class path here): the app's merged callback classes name these lambda bodies in branches no caller reaches; there is no camera, so they do nothing.
package androidx.camera.core.internal

class CameraUseCaseAdapter private constructor() {
    companion object {
        @JvmStatic
        fun OooO00o(useCases: List<*>) = Unit
    }
}
