package com.zalmeza.sanaig.utils

import android.location.Location

data class YLocation(val errorCode: Int, val location: Location?, val city: String) {
    /**
     * Failure value: errorCode -1, no location, empty city.
     */
    constructor() : this(-1, null, "")
}

/** A location outcome: errorCode 0 with the fix, or the failure value. */
typealias LocationResult = YLocation
