// Stands in for FaceUnity's native library wrapper: no face tracking here, so the tracked-face limit is only kept.
package com.faceunity.wrapper

object faceunity {
    private var maxFaces = 1

    @JvmStatic
    fun fuSetMaxFaces(maxFaces: Int) {
        this.maxFaces = maxFaces
    }
}
