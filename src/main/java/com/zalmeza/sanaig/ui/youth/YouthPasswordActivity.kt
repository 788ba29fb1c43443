/*
 * Runs one step of setting, confirming or verifying a youth-mode password. The step comes from the
 * kAction intent extra and picks the title, the tip text and whether the forgot-password link is
 * shown. Input from the code view arrives through YouthPasswordInputListener, which fills password
 * and turns the confirm button on or off. The keyboard is hidden on pause, and a task is posted
 * 200 ms after each resume.
 */
package com.zalmeza.sanaig.ui.youth

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.camera.core.impl.Oooo000_2
import com.luck.picture.lib.OooO_2
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseBindingActivity
import com.zalmeza.sanaig.databinding.ActivityYouthPasswordBinding
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import listener.YouthPasswordInputViewListener
import app.session.UserSession
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import com.blankj.utilcode.util.StringUtils as StringRes

class YouthPasswordActivity : BaseBindingActivity<ActivityYouthPasswordBinding>(ActivityYouthPasswordBinding::inflate) {

    /**
     * Set by YouthPasswordInputListener when input arrives; it stays null until then.
     */
    var password: String? = null
    val titleView = lazy { binding.titleBar.getCenterCustomView().findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title) }
    /**
     * Stays SET_PASSWORD when no kAction extra is given.
     */
    var passwordStep = PasswordStep.SET_PASSWORD
    val viewModel = lazy { YouthPasswordViewModel() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val action = intent.getStringExtra("kAction")
        if (action != null) {
            // valueOf throws IllegalArgumentException unless the extra exactly matches an enum
            // constant name.
            passwordStep = PasswordStep.valueOf(action)
        }
        val appName = StringRes.getString(R.string.app_name)
        // With app name X and account id 42, the label reads "X ID：42".
        var appNameID = "$appName ID："
        appNameID += UserSession.getAccountId()
        binding.tvUserId.text = appNameID
        when (passwordStep) {
            PasswordStep.SET_PASSWORD -> {
                titleView.value.text = StringRes.getString(2131821584)
                binding.tvTip.text = "请设置密码"
                binding.tvForgetPassword.visibility = View.GONE
            }

            // Setting and confirming share a title and hide the forgot-password link; only
            // verifying shows it.
            PasswordStep.REPEATED_PASSWORD -> {
                titleView.value.text = StringRes.getString(2131821584)
                binding.tvTip.text = "请确认密码"
                binding.tvForgetPassword.visibility = View.GONE
            }

            PasswordStep.VERIFY_PASSWORD -> {
                titleView.value.text = StringRes.getString(2131821582)
                binding.tvTip.text = "请输入密码"
                binding.tvForgetPassword.visibility = View.VISIBLE
            }
        }
        binding.titleBar.setListener(ProfileActionHandler(11, this))
        binding.btnConfirm.setOnClickListener(
            OooO_2(
                17, this
            )
        )
        binding.codeInputView.setOnInputListener(YouthPasswordInputListener(this))
        binding.tvForgetPassword
            .setOnClickListener(
                YouthPasswordInputViewListener(
                    2
                )
            )
    }

    override fun onPause() {
        super.onPause()
        KeyboardHelper.hideSoftInput(this)
    }

    override fun onResume() {
        super.onResume()
        // A new main-looper Handler is made on each resume and not kept, so the posted task is not
        // removed if the screen pauses within 200 ms.
        Handler(Looper.getMainLooper()).postDelayed(Oooo000_2(12, this), 200)
    }

    fun requireBinding() = binding
}
