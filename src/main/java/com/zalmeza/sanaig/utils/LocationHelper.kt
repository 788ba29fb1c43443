package com.zalmeza.sanaig.utils

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import androidx.camera.core.impl.Oooo000_2
import androidx.lifecycle.MutableLiveData

/** Receives the outcome of one location request. */
interface OnLocationListener {
    fun onLocationResult(aLocation: LocationResult)
}

/**
 * One location request at a time (isLocating); its result, a fix or a failure, reaches [listener] on
 * the main thread with isLocating cleared. Build it on the main thread.
 */
class LocationHelper(context: Context) {
    val handler = Handler(Looper.getMainLooper())
    var location: Location? = null
    @Volatile
    var isLocating = false
    var listener: OnLocationListener? = null
    /** Set by the single-update listener when the provider answers. */
    val locationResult = MutableLiveData<LocationResult>()

    init {
        locationResult.observeForever {
            isLocating = false
            listener?.onLocationResult(it)
        }
    }

    /** Asks the network (or else gps) provider for one update; gives up after 5 s. */
    fun startLocation() {
        Oooo000_2(14, this).run()
    }
}
