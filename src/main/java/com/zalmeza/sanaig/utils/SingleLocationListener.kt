/*
 * Handles a location callback for a LocationHelper. It publishes a YLocation result through the
 * owner's handler, then removes the shared LocationUtils listener and clears the stored manager
 * and helper.
 */
package com.zalmeza.sanaig.utils

import android.annotation.SuppressLint
import android.location.Location
import kotlin.jvm.internal.Ref

class SingleLocationListener(@JvmField val owner: LocationHelper) : LocationUtils.LocationCallback {
    override fun onTimeout() {}

    @SuppressLint("MissingPermission")
    override fun onLocationChanged(location: Location?) {
        // Pending work is cleared first, so earlier posted callbacks are dropped while the result
        // posted below still runs.
        owner.handler.removeCallbacksAndMessages(null)
        if (location != null) {
            owner.location = location
        }
        val result = Ref.ObjectRef<YLocation>()
        if (location != null) {
            result.element = YLocation(0, owner.location, "")
        } else {
            result.element = YLocation()
        }
        owner.handler.post {
            owner.locationResult.value = result.element!!
        }
        LocationUtils.locationManager?.let { locationManager ->
            LocationUtils.listener?.let {
                locationManager.removeUpdates(it)
                LocationUtils.listener = null
            }
            LocationUtils.locationManager = null
        }
        if (LocationUtils.helper != null) {
            LocationUtils.helper = null
        }
    }
}
