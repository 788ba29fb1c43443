/*
 * Runs the invite-code binding screen: it shows the account ID, checks on entry whether the
 * account is already bound, and switches between the input form and the bound view. The check
 * posts a loading state first, then calls the repository on an IO thread and posts the result into
 * the view model's stateLiveData. The observer turns each state into a toast or visibility
 * changes. isInviteBound keeps the last successful outcome so that onResume can restore the
 * matching layout.
 */
package com.zalmeza.sanaig.ui.invite

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import dagger.hilt.android.AndroidEntryPoint
import autodispose2.autoDispose
import io.reactivex.rxjava3.core.Observable as RxFlow
import io.reactivex.rxjava3.schedulers.Schedulers as RxSchedulers
import app.session.UserSession
import com.blankj.utilcode.util.StringUtils as StringRes

@Route(path = "/app/user/invite/bind")
@AndroidEntryPoint
class BindInviteCodeActivity : Hilt_BindInviteCodeActivity() {

    val viewModel: BindInviteCodeViewModel by viewModels()
    /**
     * Resolved on first use, and the title text is found inside the title bar's custom center view
     * rather than on the bar itself.
     */
    val titleTextView by lazy { findViewById<CommonTitleBar>(R.id.titleBar).centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title) }

    // 默认 false
    var isInviteBound = false

    companion object {
        const val DEFAULT_VALUE2 = 0
    }

    override fun getLayoutId(): Int { return R.layout.activity_bind_invite }

    @SuppressLint("StringFormatMatches", "SetTextI18n")
    override fun onCreate(saveInstance: Bundle?) {
        super.onCreate(saveInstance)

        //初始化导航栏
        titleTextView.text = getString(R.string.sanai_invite)

        findViewById<TextView>(R.id.tv_accountId).text =
            StringBuilder(StringRes.getString(R.string.app_name)).append(" ID：").append(
                UserSession.getAccountId()).toString()

        findViewById<CommonTitleBar>(R.id.titleBar).setListener { _, _, _ ->
            finish()
        }

        findViewById<android.widget.Button>(R.id.button_action).setOnClickListener(com.luck.picture.lib.adapter.OooO00o_2(13, this))

        findViewById<android.widget.Button>(R.id.button_goto_auth).setOnClickListener {
        }

        viewModel.stateLiveData.observe(this) {
            val input = findViewById<EditText>(R.id.et_invite_code)

            dismissLoading()
            when {
                // An error wins over success: the field is re-enabled and cleared so another code
                // can be entered.
                it.error != null -> {
                    ToastUtils.showShort(it.error?.message ?: "")
                    // 出现错误，重新赋值 inviteCode，启动验证
                    input.isEnabled = true
                    input.text.clear()
                }
                // A null success, as in loading states, counts as false and changes nothing. The
                // entry check also lands here, so an already bound account gets this layout; only a
                // bind result (isFinish) toasts.
                it.success ?: false -> {
                    if (it.isFinish) ToastUtils.showShort("绑定成功")
                    // Both the success branch and onResume hide button_goto_auth, so it never
                    // shows on this screen.
                    findViewById<Group>(R.id.g_input).visibility = View.GONE
                    findViewById<Button>(R.id.button_goto_auth).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_text2).visibility = View.VISIBLE

                    input.isEnabled = false

                    // 赋值为 true，改变状态，并继续
                    isInviteBound = true
                }
            }
        }

        // 进入页面时加载绑定状态
        val model = viewModel
        // just(Unit) makes a one-shot stream, and subscribeOn(io) moves the loading consumer and
        // the isInviteCodeBound call off the main thread. That is why every state is delivered
        // with postValue.
        val stateObservable = RxFlow.just(Unit).subscribeOn(RxSchedulers.io())
            .doOnNext(BindInviteCodeConsumer(model, 0))
            .map { BindInviteCodeViewState(success = model.userUseCase.isInviteCodeBound()) }
        // The subscription is tied to the scope the view model provides. If the check fails,
        // success = false is posted with no error, which matches neither observer branch and
        // leaves the input form as it was.
        stateObservable.autoDispose(model).subscribe({ model.stateLiveData.postValue(it) },
            { model.stateLiveData.postValue(BindInviteCodeViewState(success = false)) })
    }

    /**
     * Runs after onCreate and before the IO check posts its result, so a first visit shows the
     * input form until a success state arrives.
     */
    override fun onResume() {
        super.onResume()
        if (!isInviteBound) {
            findViewById<Group>(R.id.g_input).visibility = View.VISIBLE
            findViewById<Button>(R.id.button_goto_auth).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_text2).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.g_input).visibility = View.GONE
            findViewById<Button>(R.id.button_goto_auth).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_text2).visibility = View.VISIBLE
        }
    }

}
