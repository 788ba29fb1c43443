/*
 * Shows a couple's certificate screen. It reads the couple model and a validity flag from the
 * launching intent, then fills in the names, the description and both avatars. When the flag is
 * false, it opens a one-button confirm popup. Two SVGA animations are decoded from remote files
 * each time the screen starts and stopped when it stops, so they run only while the activity is
 * visible.
 */
package com.zalmeza.sanaig.ui.wechat

import android.os.Bundle
import com.lxj.xpopup.impl.ConfirmPopupView
import com.opensource.svgaplayer.SVGAParser
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseBindingActivity
import com.zalmeza.sanaig.databinding.ActivityShowStopsingleCertBinding
import com.zalmeza.sanaig.library.model.StopSingleCertUserModel
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.library.utils.ImageLoader
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import java.net.URL

class ShowStopSingleCertActivity :
    BaseBindingActivity<ActivityShowStopsingleCertBinding>(ActivityShowStopsingleCertBinding::inflate) {

    /**
     * Read from the "model" intent extra in onCreate. If the extra is missing, it stays null and
     * the name, description and avatar views are not filled.
     */
    var model: StopSingleCertUserModel? = null

    /**
     * Stays false unless the launcher passes "valid" as true, so a missing extra also leads to the
     * invalid-certificate popup.
     */
    var isValid = false

    override fun isFontScaleFixed() = true

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Zero means no enter animation; only an exit animation resource is applied as this screen
        // closes.
        overridePendingTransition(0, 2130771980)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model = intent.getParcelableExtra("model")
        isValid = intent.getBooleanExtra("valid", false)
        model?.let {
            binding.nameText.text = "${it.maleUserName} & ${it.femaleUserName}"
            binding.descText.text = "在${getString(R.string.app_name)}平台脱单成功"
            ImageLoader.load(this, 0, binding.maleAvatar, it.maleAvatar)
            ImageLoader.load(this, 0, binding.femaleAvatar, it.femaleAvatar)
        }
        if (!isValid) {
            // The certificate is no longer valid: tell the user with a single-button dialog
            val done = getString(R.string.Done)
            val popupConfig = PopupConfig()
            // The popup skips status-bar and navigation-bar handling but keeps the system bars as
            // they are.
            popupConfig.hasStatusBar = false
            popupConfig.hasNavigationBar = false
            popupConfig.keepSystemBar = true
            val confirmListener = MessageCallbackDispatcher(10, this@ShowStopSingleCertActivity)
            val cancelListener = SwitchCallback(26)
            val popupView = ConfirmPopupView(this@ShowStopSingleCertActivity, R.layout.popup_confirm)
            popupView.setTitleContent(
                "脱单证书已失效",
                "双方亲密度不足，脱单证书已经失效。如果想要恢复证书，请重新提升亲密度到解锁亲密度。",
                null
            )
            popupView.setCancelText("")
            popupView.setConfirmText(done)
            popupView.setListener(confirmListener, cancelListener)
            // The cancel button is hidden and given empty text, so the Done button is the only
            // choice.
            popupView.isHideCancel = true
            popupView.popupInfo = popupConfig
            popupView.show()
            // Moved down by 100 pixels, and only after show() has been called.
            popupView.y = popupView.y + 100
        }
        binding.actionView.setListener(ProfileActionHandler(10, this))
    }

    override fun onStart() {
        super.onStart()
        binding.svgaFirst.callback = ShowStopCertSvgaCallback(this)
        // Both files are decoded again on every onStart. Each result goes to its own callback,
        // which holds this activity.
        SVGAParser.shareParser().decodeFromURL(URL("https://static.media.example/image/1b1b5b3a23b33ca4bdb6ed476b9576a3.svga"), ShowStopCertFirstVideoCallback(this))
        SVGAParser.shareParser().decodeFromURL(URL("https://static.media.example/image/66767ec674afd2ecf4231e7384b95e80.svga"), ShowStopCertSecondVideoCallback(this))
    }

    override fun onStop() {
        super.onStop()
        binding.svgaSecond.stopAnimation()
        binding.svgaFirst.stopAnimation()
    }

}
