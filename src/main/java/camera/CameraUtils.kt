package camera

import android.hardware.Camera

object CameraUtils {
    /** How many degrees the image of camera cameraId (0 back, 1 front) is rotated. */
    @Suppress("DEPRECATION")
    fun getCameraOrientation(cameraId: Int): Int = Camera.CameraInfo().also { Camera.getCameraInfo(cameraId, it) }.orientation
}
