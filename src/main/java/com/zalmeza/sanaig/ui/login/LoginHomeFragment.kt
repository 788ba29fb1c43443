/*
 * Builds the login home screen and wires its inputs to a LoginViewModel that is shared at activity
 * scope. The "tag" argument picks the mode: the default "LoginHome" mode shows agreement links, a
 * welcome title, the app version and the buttonWechat flow. Any other tag hides those views, shows
 * another title and posts a delayed task in onResume. Action-button taps pass through a chain of
 * operators and end in nicknameSubject, and input text changes go to a consumer. All Rx
 * subscriptions are bound to scopeDestroyProvider, and LiveData observers are bound to the view
 * lifecycle.
 */
package com.zalmeza.sanaig.ui.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.camera.core.internal.OooO00o_2
import androidx.lifecycle.ViewModelProvider
import app.ui.callback.CallbackDispatcher
import com.blankj.utilcode.util.AppUtils as OooO0O0_2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.business.session.module.input.OooO0o_2
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseBindingFragment
import com.zalmeza.sanaig.base.BaseFragment
import com.zalmeza.sanaig.databinding.FragmentLoginHomeBinding
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.ui.income.CallbackDispatcher as IncomeCallbackDispatcher
import com.zalmeza.sanaig.usecase.UserRepository
import com.blankj.utilcode.util.ColorUtils as ColorUtil
import app.rx.view.ViewClickObservable
import app.rx.widget.TextChangeObservable
import autodispose2.AutoDispose as AutoDisposeUtil

class LoginHomeFragment : BaseBindingFragment<FragmentLoginHomeBinding>(FragmentLoginHomeBinding::inflate) {

    /**
     * Keyed by view id; emptied through clearCache when the view is torn down.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Created on first access. Because the provider is built on the host activity, other fragments
     * of that activity get the same LoginViewModel instance.
     */
    val viewModelLazy: LoginViewModel by lazy {
        ViewModelProvider(
            this.requireActivity(),
            LoginViewModelFactory(UserRepository())
        ).get(LoginViewModel::class.java)
    }

    /**
     * Replaced by the "tag" argument in onViewCreated, then compared against "LoginHome" there and
     * in onResume to choose layout and subscriptions.
     */
    var pageTag = "LoginHome"

    companion object {
        private const val MODE_NONE = 0
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Only non-default modes post this task, on the main thread, 500 ms after each resume.
        if (pageTag != "LoginHome") {
            Handler(Looper.getMainLooper()).postDelayed(OooO00o_2(15, this), 500)
        }
    }

    // 清空视图缓存
    fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取标记
        arguments?.getString("tag")?.let {
            // Missing arguments or a null "tag" keep the default "LoginHome".
            pageTag = it
        }

        // 初始化
        binding.buttonAction.isEnabled = false

        // 设置 EditText 提示文本以及其样式
        val hintText = getString(R.string.hint_input_username)
        val spannableString = SpannableString(hintText)
        // The true flag makes 16 a dip value, so the hint size follows screen density; the span
        // covers the whole hint.
        val sizeSpan = AbsoluteSizeSpan(16, true)
        spannableString.setSpan(sizeSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.inputView.hint = spannableString

        // 设置下方按钮与文本框
        if (pageTag == "LoginHome") {
            val agreementString = "同意《用户协议》和《隐私协议》"
            val spannableAgreement = SpannableString(agreementString)
            val color = ColorUtil.getColor(com.netease.nim.uikit.R.color.colorAccent)
            val colorSpan = ForegroundColorSpan(color)
            // End indexes are exclusive: 2 to 8 covers 《用户协议》 (chars 2–7) and 9 to 15 covers
            // 《隐私协议》 (chars 9–14), leaving "和" at index 8 uncoloured.
            spannableAgreement.setSpan(colorSpan, 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableAgreement.setSpan(ForegroundColorSpan(color), 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            val userPolicySpan = UserPolicySpan(this)
            val privacyPolicySpan = PrivacyPolicySpan(this)
            spannableAgreement.setSpan(userPolicySpan, 2, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableAgreement.setSpan(privacyPolicySpan, 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            binding.tvAgreement.text = spannableAgreement
            // Without LinkMovementMethod, the clickable spans set above would not receive taps.
            binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            binding.tvTitle.text = getString(R.string.welcome_back)
            // For example, versionName "1.2" and versionCode 5 produce "App 版本：1.2.5".
            val buildConfigInfo = "App 版本：${OooO0O0_2.getAppVersionName()}.${OooO0O0_2.getAppVersionCode()}"
            binding.tvVersion.text = buildConfigInfo
        } else {
            binding.tvTitle.text = getString(R.string.aa)
            binding.buttonWechat.visibility = View.GONE
            binding.tvOther.visibility = View.GONE
            binding.tvAgreement.visibility = View.GONE
        }

        // Each tap runs the consumer, then the predicate filter, then the mapper, and the
        // resulting String is pushed into nicknameSubject.
        val actionClicks = ViewClickObservable(binding.buttonAction)
            .doOnNext(LoginHomeActionConsumer(this, MODE_NONE))
        val checkedClicks = actionClicks.filter(AgreementCheckPredicate(this))
        val loginActions = checkedClicks.map(LoginHomeStateMapper(this))
        AutoDisposeUtil.autoDisposable<String>(scopeDestroyProvider)
            .apply(loginActions)
            .subscribe(viewModelLazy.nicknameSubject)

        // Text changes from inputView are mapped and then handed to the same consumer class with
        // mode 1 instead of MODE_NONE.
        val phoneChanges = TextChangeObservable(binding.inputView).map(SwitchCallback(17))
        AutoDisposeUtil.autoDisposable<Any>(scopeDestroyProvider)
            .apply(phoneChanges)
            .subscribe(
                LoginHomeActionConsumer(this, 1)
            )

        // Subscribed only in default mode, since the else branch above hides buttonWechat.
        if (pageTag == "LoginHome") {
            val wechatClicks = ViewClickObservable(binding.buttonWechat)
                .doOnNext(AgreementCheckPredicate(this))
            val wechatActions = wechatClicks.filter(LoginHomeStateMapper(this))
            AutoDisposeUtil.autoDisposable<Unit>(scopeDestroyProvider)
                .apply(wechatActions)
                .subscribe(CallbackDispatcher(21, this))
        }

        // Tied to viewLifecycleOwner, so the observer is removed in onDestroyView and added again
        // for the next view.
        viewModelLazy.messageEvent.observe(
            viewLifecycleOwner,
            IncomeCallbackDispatcher(4, this)
        )

        // Has the same lifetime as the observer above and receives String events posted under the
        // key "WechatLoginSuccess".
        LiveEventBus
            .get("WechatLoginSuccess", String::class.java)
            .observe(viewLifecycleOwner, OooO0o_2(10, this))
    }

    /** Shows message in a confirm dialog with only an OK button. */
    fun showConfirm(message: String?) = BaseFragment.showConfirm(this, message)

}
