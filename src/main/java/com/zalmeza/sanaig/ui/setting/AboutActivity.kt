package com.zalmeza.sanaig.ui.setting

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import com.blankj.utilcode.util.OooO0O0_2
import com.blankj.utilcode.util.OooOOO0_2
import com.blankj.utilcode.util.OooOo_2
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityAboutBinding
import com.zalmeza.sanaig.ui.invite.InviteNavigationListener
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import o000OOo.OooO0OO_2
import app.rx.view.OooOO0_2
import app.session.AppPrefs

/**
 * Title, app name, version, channel and the three click bindings are all set once in onCreate.
 */
class AboutActivity : Hilt_AboutActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    override fun isFontScaleFixed(): Boolean {
        return true
    }

    /**
     * Lazy so the title bar lookup waits until the binding is inflated by super.onCreate.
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
        val appPackageName = OooOOO0_2.OooO00o().packageName
        // The name falls back to an empty string when the lookup is skipped, the package info is
        // null, or the package is not found.
        binding.tvProjectName.text = if (!OooOo_2.OooO0Oo(appPackageName)) {
            try {
                val pm = OooOOO0_2.OooO00o().packageManager
                val packageInfo = pm.getPackageInfo(appPackageName, 0)
                if (packageInfo != null) packageInfo.applicationInfo.loadLabel(pm).toString() else ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
        // 设置应用版本号
        binding.tvAppVersion.text = "${OooO0O0_2.OooO0O0()}.${OooO0O0_2.OooO00o()}"

        binding.tvLabel.text = AppPrefs.getChannel()

        binding.tvCopyrightDesc.text = "ICP备00000000号"

        binding.tvCopyright.text = "Copyright © 2024示例工作室"

        binding.titleBarProfile.setListener(ProfileAudioMultiHandler(6, this))

        // Each text view gets its own click stream, all tied to this activity's scopeProvider().
        OooO0OO_2.OooO0o0(scopeProvider()).OooO00o(OooOO0_2(binding.tvPolicy)).OooO0OO(ProfileActionHandler(8, this))
        OooO0OO_2.OooO0o0(scopeProvider()).OooO00o(OooOO0_2(binding.tvPrivacy)).OooO0OO(MessageCallbackDispatcher(8, this))
        OooO0OO_2.OooO0o0(scopeProvider()).OooO00o(OooOO0_2(binding.tvLogout)).OooO0OO(NewUserClickListener(1, this))

        binding.tvCopyrightDesc.setOnClickListener(InviteNavigationListener(3))

    }
}
