/*
 * Handles a successful hitting request. It records success in the shared log map and tracks
 * send_hitting, then switches the hitting button's icon and text. Finally it marks the user
 * resolved in HittingStatusStore and shows a toast.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation

import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.usecase.HittingStatusStore

import mehdi.sakout.fancybuttons.FancyButton

import app.analytics2.AnalyticsTracker

class HittingSuccessHandler(
    private val logMap: MutableMap<String, String>,
    private val activity: ProfileActivity,
    private val userId: String
) : () -> Unit {

    override fun invoke() {
        logMap["the_result"] = "success"
        AnalyticsTracker.trackEvent("send_hitting", logMap)
        activity.findViewById<FancyButton>(R.id.button_hitting).setIconResource(2131231241)
        activity.findViewById<FancyButton>(R.id.button_hitting).setText(
            activity.getString(
                2131820985
            )
        )
        HittingStatusStore.markResolved(userId)
        ToastUtils.showShort(2131820989)
    }
}
