/*
 * Centered popup for the real-person check. onCreate looks up the title, body, close icon and
 * attest button in popup_auth_real_people, then fills the text from string resources. It also
 * attaches click listeners to the close icon and the attest button. The body text depends on the
 * gender given at construction, which the hosting activity reads from the user session.
 */
package com.zalmeza.sanaig.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.camera.view.OooO_2
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.utils.SCenterPopupView
import app.ui.events.ClickHandler
import mehdi.sakout.fancybuttons.FancyButton
import com.blankj.utilcode.util.StringUtils as StringRes

/**
 * The lint check is suppressed because the only constructor needs a gender and a callback, so this
 * view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class RealPeopleAuthPopUp(context: Context, val gender: Gender, val onAuthClick: () -> Unit) :
    SCenterPopupView(context) {

    public override fun getImplLayoutId(): Int {
        return R.layout.popup_auth_real_people
    }

    public override fun onCreate() {
        val title: TextView = findViewById(R.id.tv_title)

        val content: TextView = findViewById(R.id.tv_content)

        val close: ImageView = findViewById(R.id.iv_close)

        val btnAttest: FancyButton = findViewById(R.id.btn_attest)
        title.text = StringRes.getString(R.string.txt_title_vibe_verification)

        // This when has no else branch, so adding a new Gender value stops compilation until a
        // branch for it is added here.
        val s = when (gender) {
            Gender.MALE -> StringRes.getString(R.string.txt_content_vibe_verification_male)
            Gender.FEMALE -> StringRes.getString(R.string.txt_content_vibe_verification_female)
        }

        content.text = s
        // Both listeners are built with this popup as their target.
        close.setOnClickListener(ClickHandler(16, this))
        btnAttest.setOnClickListener(OooO_2(9, this))
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
