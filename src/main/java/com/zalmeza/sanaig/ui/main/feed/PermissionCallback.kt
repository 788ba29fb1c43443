/*
 * Reacts to the outcome of the location permission request and opens the matching system settings
 * when the permission or location services block progress.
 */
package com.zalmeza.sanaig.ui.main.feed

import app.session.AppPrefs
import com.blankj.utilcode.util.PermissionUtils
import com.zalmeza.sanaig.utils.LocationUtils

internal class PermissionCallback(private val feedFragment: FeedFragment) : PermissionUtils.FullCallback {
    override fun onDenied(
        deniedForever: List<String?>,
        denied: MutableList<String?>,
    ) {
        // Settings open only for permanent denials, but every denial records kUserRejectLocation
        // and shows the no-permission state.
        if (deniedForever.isNotEmpty()) {
            if (LocationUtils.isLocationEnabled()) {
                PermissionUtils.launchAppDetailsSettings()
            } else {
                LocationUtils.openLocationSettings()
            }
        }
        AppPrefs.prefs.put("kUserRejectLocation", true)
        feedFragment.showNoPermission()
    }

    override fun onGranted(granted: MutableList<String?>) {
        // A grant while location services are off opens location settings without reporting a
        // result to the fragment.
        if (LocationUtils.isLocationEnabled()) {
            feedFragment.onLocationPermissionResult(true)
        } else {
            LocationUtils.openLocationSettings()
        }
    }
}
