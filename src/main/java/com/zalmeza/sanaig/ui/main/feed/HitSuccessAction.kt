/*
 * Handles a successful greeting send: it records success in the log map, tracks send_hitting,
 * switches the pressed button to its sent icon and label, and shows a confirmation toast.
 */
package com.zalmeza.sanaig.ui.main.feed

import android.view.View
import android.widget.Button
import app.analytics2.AnalyticsTracker
import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R

class HitSuccessAction(
    private val logMap: MutableMap<String, String>,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        logMap["the_result"] = "success"
        AnalyticsTracker.trackEvent("send_hitting", logMap)
        // The given view must be a Button; the cast throws otherwise.
        val hitButton = view as Button
        hitButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.id_ic_hellos_sent,
            0,
            0,
            0,
        )
        hitButton.setText(R.string.lib_chat_hitting_state_sent)
        ToastUtils.showShort(R.string.lib_chat_message_thehit_sent_hint_toast)
    }
}
