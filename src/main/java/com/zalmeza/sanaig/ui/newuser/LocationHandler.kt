/*
 * Receives the location result for NewUserActivity. A location goes to the view model's
 * updateLocation. A null result stops loading, clears permissionGranted so the next onStart asks
 * again, shows the denied view and a toast.
 */
package com.zalmeza.sanaig.ui.newuser

import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.SLocation

class LocationHandler(private val activity: NewUserActivity) : (SLocation?) -> Unit {
    override fun invoke(it: SLocation?) {
        if (it != null) {
            activity.viewModel.value.updateLocation(it)
        } else {
            activity.dismissLoading()
            activity.permissionGranted = false
            activity.showPermissionDeniedView()
            ToastUtils.showShort(R.string.message_no_location_permission)
        }
    }
}
