package com.zalmeza.sanaig.ui.setting

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import autodispose2.autoDispose
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityAboutBinding
import com.zalmeza.sanaig.ui.invite.InviteNavigationListener
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import app.rx.view.ViewClickObservable
import app.session.AppPrefs

class AboutActivity : Hilt_AboutActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    override fun isFontScaleFixed(): Boolean {
        return true
    }

    /**
     * Resolved on first read in onCreate; the title text view sits inside titleBarProfile's center
     * custom view, so its id comes from the nertc UI resources, not this app's R.
     */
    private val titleView by lazy {
        binding.titleBarProfile.centerCustomView.findViewById<TextView>(
            com.netease.yunxin.nertc.ui.R.id.tv_nav_title
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置页面标题
        titleView.text = getString(R.string.setting_about)

        // 设置应用名称
        val appPackageName = Utils.getApp().packageName
        // A blank package name or a NameNotFoundException both leave the project name empty; flags
        // 0 asks getPackageInfo for no extra data, since only the label is read.
        binding.tvProjectName.text = if (!StringUtils.isSpace(appPackageName)) {
            try {
                val pm = Utils.getApp().packageManager
                val packageInfo = pm.getPackageInfo(appPackageName, 0)
                if (packageInfo != null) packageInfo.applicationInfo!!.loadLabel(pm).toString() else ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
        // 设置应用版本号
        binding.tvAppVersion.text = "${AppUtils.getAppVersionName()}.${AppUtils.getAppVersionCode()}"

        binding.tvLabel.text = AppPrefs.channel

        binding.tvCopyrightDesc.text = "ICP备00000000号"

        binding.tvCopyright.text = "Copyright © 2024示例工作室"

        binding.titleBarProfile.setListener(ProfileAudioMultiHandler(6, this))

        // Each text view gets its own click stream, all tied to this activity's scopeProvider.
        ViewClickObservable(binding.tvPolicy).autoDispose(scopeProvider).subscribe(ProfileActionHandler(8, this))
        ViewClickObservable(binding.tvPrivacy).autoDispose(scopeProvider).subscribe(MessageCallbackDispatcher(8, this))
        ViewClickObservable(binding.tvLogout).autoDispose(scopeProvider).subscribe(NewUserClickListener(1, this))

        // Set with a plain click listener, not a click stream, so this one is not bound to
        // scopeProvider.
        binding.tvCopyrightDesc.setOnClickListener(InviteNavigationListener(3))

    }

    companion object {
        const val defaultCode = 0
    }
}
