/*
 * Screen for withdrawing one item's diamonds. On view creation it asks the view model for the auth
 * summary, and each WithDrawDetailViewState is rendered back into the names, the flags and the
 * button's look. The withdraw button, the agreement span and the contract screen drive the steps
 * in between. A WeChat withdrawal goes through a confirm popup first, and a WeChat confirmation
 * from the view model's subject starts polling the order.
 */
package com.zalmeza.sanaig.ui.income

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.model.HumeUtils
import app.session.UserSession
import app.ui.callback.CallbackDispatcher as ConfirmDispatcher
import app.ui.events.ClickHandler
import autodispose2.autoDispose
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.netease.yunxin.nertc.ui.R as NertcR
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.FragmentWithdrawDetailBinding
import com.zalmeza.sanaig.library.model.WalletPlatform
import com.zalmeza.sanaig.library.model.WithDrawInfo
import com.zalmeza.sanaig.library.network.ApiException
import dagger.hilt.android.AndroidEntryPoint

/**
 * Withdrawal of one item (argument "info", the diamonds that can be withdrawn in "amount") to the
 * bound Alipay or WeChat account, once the real name is verified and the agreement accepted.
 */
@AndroidEntryPoint
class WithDrawDetailFragment :
    Hilt_WithDrawDetailFragment<FragmentWithdrawDetailBinding>(FragmentWithdrawDetailBinding::inflate),
    InComeCallback {

    val viewModel: WithDrawDetailViewModel by viewModels()

    /**
     * Read lazily, so the first read comes from onViewCreated; the !! throws there if the fragment
     * was made without an "info" argument.
     */
    private val info by lazy { requireArguments().getParcelable<WithDrawInfo>("info")!! }

    var isRealNameVerified = false

    /** Alipay is bound. */
    var isLoading = false

    /** WeChat is bound. */
    var isWithdrawing = false

    /** The chosen account can take the withdrawal. */
    var isLoaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.centerCustomView.findViewById<TextView>(NertcR.id.tv_nav_title).text =
            getString(R.string.wallet_withdraw_title)
        binding.titleBar.setListener(WithDrawTitleBarListener(this))
        // A missing "amount" argument shows as "0.0" diamonds, not as an empty amount.
        binding.sixthText.text = HumeUtils.buildAmountSpan(
            arguments?.getString("amount") ?: "0.0", getString(R.string.diamond), 42f
        )
        binding.ninthText.text = getString(R.string.withdraw_money, info.amount, info.diamond)
        binding.radioGroup.setOnCheckedChangeListener(WithDrawTypeCheckListener(this))
        binding.firstLayout.setOnClickListener(WithDrawAuthClickListener(this, 0))
        binding.secondLayout.setOnClickListener(WithDrawClickListener(this, 2))
        val agreement = getString(R.string.withdraw_agreement)
        binding.twelfthText.text = SpannableString(agreement).apply {
            // The span runs from the first '《' in the agreement string to its end, so only that
            // tail of the text reacts to taps.
            setSpan(WithDrawAgreementSpan(this@WithDrawDetailFragment), agreement.indexOf('《'), length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod routes taps on the text to the spans in it; without it the span set
        // above would get no clicks.
        binding.twelfthText.movementMethod = LinkMovementMethod.getInstance()
        binding.button.setOnClickListener(WithDrawClickListener(this, 0))
        viewModel.resultLiveData.observe(viewLifecycleOwner) { state -> render(state) }
        // A WeChat confirmation (or one WeChat returns) is followed by the order's state.
        viewModel.subject.autoDispose(viewLifeScopeProvider).subscribe(
            { viewModel.startPolling() },
            { viewModel.publishResult(WithDrawDetailViewState(error = it)) }
        )
        showLoading()
        // The loading indicator shown here stays up until render receives the first state.
        viewModel.loadAuthSummary()
    }

    private fun render(state: WithDrawDetailViewState) {
        // Every state, even one with only an error, ends the loading indicator first.
        dismissLoading()
        // A state without an auth summary leaves the flags, texts and button as they were.
        state.authSummary?.let { auth ->
            isRealNameVerified = auth.realNameAuth
            isLoading = auth.alipayAuth
            isWithdrawing = auth.wechatAuth
            binding.eighthText.text = auth.realName ?: getString(R.string.withdraw_unverified)
            binding.secondText.text = auth.aliPayNickName ?: getString(R.string.withdraw_unbound)
            binding.fourthText.text = auth.wechatNickName ?: getString(R.string.withdraw_unbound)
            // Unverified: ClickHandler. Verified and correctable: WithDrawClickListener(1).
            // Otherwise null, which removes any listener set by an earlier state.
            binding.eighthText.setOnClickListener(
                when {
                    !auth.realNameAuth -> ClickHandler(8, this)
                    auth.canCorrectRealName -> WithDrawClickListener(this, 1)
                    else -> null
                }
            )
            // Example: real name verified, secondRadio checked, WeChat not bound gives false and
            // the button is dimmed to 0.5. With firstRadio checked and Alipay bound it gives true.
            isLoaded = isRealNameVerified && if (binding.secondRadio.isChecked) isWithdrawing else isLoading
            updateLoadingState(isLoaded)
        }
        when (val error = state.error) {
            null -> Unit
            is ApiException.RealNameRequired -> showRealNameDialog()
            is ApiException.WithDrawAssistantNeed -> showConfirmDialog(error.message, WithDrawP2pContactAction(this))
            is ApiException.WechatExchangeUnavailable -> {
                // WeChat stays off for the rest of the day; Alipay is chosen instead.
                UserSession.store?.putLong("kWechatWithdrawInvalidDate", System.currentTimeMillis())
                // Checking firstRadio also notifies the radio group's listener set in
                // onViewCreated, as a tap would.
                binding.firstRadio.isChecked = true
                ToastUtils.showShort(error.message)
            }
            else -> ToastUtils.showShort(error.message)
        }
        // A success state opens the result screen through the hosting InComeActivity; under any
        // other host nothing happens.
        if (state.success) {
            (activity as? InComeActivity)?.showFragment(WithDrawResultFragment(), "WithDrawResult", true)
        }
    }

    /** The withdraw button looks active only while the chosen account can take the withdrawal. */
    fun updateLoadingState(ready: Boolean) {
        // Only the alpha changes; the button keeps its click listener either way.
        binding.button.alpha = if (ready) 1f else 0.5f
    }

    /** WeChat withdrawals are confirmed first, in a popup whose button waits three seconds. */
    fun submitWithdraw(platform: WalletPlatform) {
        if (platform == WalletPlatform.WECHAT) WechatWithDrawConfirmPopup().show() else withdraw(platform)
    }

    private fun withdraw(platform: WalletPlatform) {
        // dismissLoading is called in render when the view model publishes the next state.
        showLoading()
        viewModel.queryItem(info.id, platform)
    }

    fun showRealNameDialog() {
        val popupView = ConfirmPopupView(requireContext(), NertcR.layout.popup_confirm)
        popupView.setTitleContent(getString(R.string.common_hint), getString(R.string.error_real_name_auth), null)
        popupView.confirmText = "去认证"
        // The first listener handles the confirm button and the second handles cancel.
        popupView.setListener(ConfirmDispatcher(0, this), WithDrawTitleBarListener(this))
        popupView.show()
    }

    fun navigateToContract() {
        // Outside InComeActivity the contract screen is not opened.
        val inComeActivity = activity as? InComeActivity ?: return
        inComeActivity.currentFragment = this
        // The result comes back to the activity under requestCodeFifth, and currentFragment
        // records that this fragment opened it.
        ARouter.getInstance().build("/app/auth/trans-contract").navigation(inComeActivity, inComeActivity.requestCodeFifth)
    }

    // Each result (real person, real name, Alipay, WeChat, agreement) is read again from the auth summary.
    override fun onLoadStart() = viewModel.loadAuthSummary()

    override fun onLoadSuccess() = viewModel.loadAuthSummary()

    override fun onLoadFailed() = viewModel.loadAuthSummary()

    override fun onRetry() = viewModel.loadAuthSummary()

    override fun onEmpty() = viewModel.loadAuthSummary()

    inner class WechatWithDrawConfirmPopup : ConfirmPopupView(requireContext(), NertcR.layout.popup_confirm) {
        val strConfirm: String = getString(R.string.confirm)

        init {
            setTitleContent(getString(R.string.common_hint), getString(R.string.withdraw_wechat_confirm), null)
            // Confirming calls withdraw directly rather than submitWithdraw, so the popup is not
            // shown a second time.
            confirmListener = OnConfirmListener { withdraw(WalletPlatform.WECHAT) }
        }

        override fun onCreate() {
            super.onCreate()
            // The timer starts when the popup is created, so each time the popup is shown its
            // countdown starts again.
            WechatWithDrawCountDownTimer(this).start()
        }
    }

    companion object {
        const val initMarker = 0
    }
}
