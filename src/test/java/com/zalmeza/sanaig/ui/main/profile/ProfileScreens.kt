package com.zalmeza.sanaig.ui.main.profile

import android.view.View
import android.widget.NumberPicker
import app.session.UserSession
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.popup.RealPeopleAuthPopupActivity

/** From login home: the account (made on the backend) logs in by SMS and reaches home. */
fun login(number: String, name: String, gender: Gender) {
    UserSession.store?.putLong("kAVPopUpTime", System.currentTimeMillis()) // as if the men's call suggestion just showed: none for ten minutes
    Peer(number, name, gender).logIn()
}

/** Logged in (小雨, female, or a man with the given number), on the profile tab with the real-person prompt it opens closed. */
fun profileTab(number: String? = null): ProfileFragment {
    Host.accept()
    if (number == null) Host.login() else login(number, "阿峰", Gender.MALE)
    (Host.top as MainActivity).binding.tabProfile.performClick()
    Host.settle { Host.top is RealPeopleAuthPopupActivity }
    Host.top.finish()
    Host.settle { Host.top is MainActivity }
    return (Host.top as MainActivity).supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
}

/** The profile editor, opened from the tab's title bar. */
fun editor(tab: ProfileFragment): EditProfileActivity {
    tab.requireView().findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.performClick()
    return Host.settle { Host.top is EditProfileActivity } as EditProfileActivity
}

/** The picker wheels in root, in order. */
fun wheels(root: View): List<NumberPicker> = Host.views(root).filterIsInstance<NumberPicker>()
