/*
 * Shows the user's own invite code and copies it to the clipboard when the code or the invite
 * button is tapped. The view model is asked for the code on every resume, and each value it posts
 * is written into tv_my_code. Copying reads the text back from that view, so it copies whatever is
 * on screen at that moment.
 */
package com.zalmeza.sanaig.ui.invite

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import dagger.hilt.android.AndroidEntryPoint

@Route(path = "/app/user/invite/my")
@AndroidEntryPoint
class MyInviteCodeActivity : Hilt_MyInviteCodeActivity() {

    val viewModel: MyInviteCodeViewModel by viewModels()

    companion object {
        const val DEFAULT_VALUE3 = 0
    }

    override fun getLayoutId(): Int { return R.layout.activity_my_invite }

    override fun onCreate(saveInstance: Bundle?) {
        super.onCreate(saveInstance)
        // 禁止截屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        findViewById<CommonTitleBar>(R.id.titleBar).setListener { _, _, _ ->
            finish()
        }

        //我的邀请码
        viewModel.stateLiveData.observe(this) {
            findViewById<TextView>(R.id.tv_my_code).text = it
            // A TextView only runs a marquee while selected, so this lets a long code scroll if
            // the layout enables marquee.
            findViewById<TextView>(R.id.tv_my_code).isSelected = true
        }

        findViewById<TextView>(R.id.tv_my_code).setOnClickListener {
            copyInviteCode()
        }

        //发起邀请
        findViewById<android.widget.Button>(R.id.button_invite).setOnClickListener {
            copyInviteCode()
        }

        findViewById<android.widget.Button>(R.id.button_goto_auth).setOnClickListener {
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching in onResume makes the code load again after the user comes back from any other
        // screen.
        viewModel.getInviteCode()
    }

    @SuppressLint("WrongConstant")
    fun copyInviteCode() {
        // Before the view model posts a code, this copies whatever text the layout puts in
        // tv_my_code.
        val clipboard =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                "inviteCode",
                findViewById<TextView>(R.id.tv_my_code).text.toString()
            )
        )
        ToastUtils.showShort("你的邀请码已复制到剪切板")
    }
}
