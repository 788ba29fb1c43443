// Stand-in for CameraX internals (CameraX is not on the class path here): the app's merged callback classes name these lambda bodies in branches no caller reaches; there is no camera, so they do nothing.
package androidx.camera.core.impl

class DeferrableSurface private constructor()

object DeferrableSurfaces {
    @JvmStatic
    fun OooO00o(surface: DeferrableSurface) = Unit
}
