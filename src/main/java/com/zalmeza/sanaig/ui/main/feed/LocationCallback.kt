/*
 * Receives the result of a location request: a location goes to the view model, while null marks
 * location as not granted and shows the no-permission state.
 */
package com.zalmeza.sanaig.ui.main.feed

import com.zalmeza.sanaig.library.model.SLocation

internal class LocationCallback(private val feedFragment: FeedFragment) : (SLocation?) -> Unit {
    override fun invoke(location: SLocation?) {
        if (location != null) {
            feedFragment.viewModel.updateLocation(location)
        } else {
            feedFragment.locationGranted = false
            feedFragment.showNoPermission()
        }
    }
}
