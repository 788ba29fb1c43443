package com.luck.picture.lib.camera.view

import android.view.View
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.ui.popup.RealPeopleAuthPopUp

/**
 * Clicks picked by kind: 8 plays or stops a profile's voice sign; 9 starts the real-people check
 * from its popup and closes it.
 */
class OooO_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (OooO0oO == 8) (OooO0oo as ProfileActivity).toggleAudio()
        else (OooO0oo as RealPeopleAuthPopUp).run {
            onAuthClick.invoke()
            dismiss()
        }
    }
}
