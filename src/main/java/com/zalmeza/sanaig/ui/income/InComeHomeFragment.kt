/*
 * Shows the income summary: three diamond amounts, two date-range captions, the withdraw entry and
 * the WeChat withdraw row. onViewCreated fills placeholders and wires the clicks. It then observes
 * viewModel.viewState and starts a summary request whose state is written back into viewState.
 * Separately, loadAuthSummary fills authSummary into the same LiveData, so the two results merge
 * into one state. The confirm dialog hands off to the host InComeActivity for real-name auth.
 */
package com.zalmeza.sanaig.ui.income

import app.analytics2.AnalyticsTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.netease.yunxin.nertc.ui.R as NertcR
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.FragmentIncomeHomeBinding
import com.zalmeza.sanaig.library.model.Gender
import dagger.hilt.android.AndroidEntryPoint
import com.blankj.utilcode.util.TimeUtils as DateFormats
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.schedulers.Schedulers as RxSchedulers
import app.session.RemoteSettings
import app.session.UserSession
import app.model.HumeUtils
import java.util.Date

@AndroidEntryPoint
class InComeHomeFragment :
    Hilt_InComeHomeFragment<FragmentIncomeHomeBinding>(FragmentIncomeHomeBinding::inflate),
    InComeCallback {

    /**
     * Looked up on each use, after the binding exists. The first read is in onViewCreated.
     */
    private val titleView: TextView get() =
        binding.titleBar.getCenterCustomView().findViewById(NertcR.id.tv_nav_title)
    private val viewModel: InComeHomeViewModel by viewModels()
    /**
     * The withdraw entry passes this string as the "amount" argument, so until something assigns
     * it, that argument is "0.0".
     */
    var totalAmount: String = "0.0"
    override fun getLayoutId(): Int {
        return R.layout.fragment_income_home
    }

    /**
     * Every InComeCallback method makes this same call, so any load outcome, retry or empty result
     * asks for the auth summary again.
     */
    override fun onLoadSuccess() {
        viewModel.loadAuthSummary()
    }

    override fun onLoadFailed() {
        viewModel.loadAuthSummary()
    }

    override fun onRetry() {
        viewModel.loadAuthSummary()
    }

    override fun onEmpty() {
        viewModel.loadAuthSummary()
    }
    override fun onLoadStart() {
        viewModel.loadAuthSummary()
    }

    /**
     * A new popup and PopupConfig are built on each call; cancel does nothing, and confirm goes to
     * onConfirm.
     */
    fun showWithdrawDialog(content: String) {
        val hostActivity = activity
        val config = PopupConfig()
        val title = getString(R.string.common_hint)
        val confirmListener = OnConfirmListener { onConfirm() }
        val cancelListener = OnCancelListener { }
        val popupView = ConfirmPopupView(hostActivity, NertcR.layout.popup_confirm)
        popupView.setTitleContent(title, content, null)
        popupView.cancelText = "取消"
        popupView.confirmText = "去认证"
        popupView.cancelListener = cancelListener
        popupView.confirmListener = confirmListener
        popupView.isHideCancel = false
        popupView.popupInfo = config
        popupView.show()
    }

    /**
     * The safe cast means nothing happens when the host is not an InComeActivity.
     */
    private fun onConfirm() {
        // 去认证
        (activity as? InComeActivity)?.navigateToRealNameAuth(false, this)
    }

    /**
     * Both the title bar's right text and the withdraw entry switch together; for example, a
     * non-male user who is not real-name authed sees both hidden.
     */
    fun updateWithdrawVisibility() {
        if (UserSession.getGender() != Gender.MALE && UserSession.isRealNameAuthed()) {
            binding.titleBar.getRightTextView().visibility = View.VISIBLE
            binding.withdrawEntry.visibility = View.VISIBLE
        } else {
            binding.titleBar.getRightTextView().visibility = View.GONE
            binding.withdrawEntry.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = getString(R.string.income)
        // Placeholder amounts until the summary arrives, with the total drawn at 42f and the two
        // parts at 24f.
        val totalSpan: SpannableString = HumeUtils.buildAmountSpan("0.0", getString(R.string.diamond), 42f)
        binding.tvTotalDiamond.setText(totalSpan)
        val settledSpan: SpannableString = HumeUtils.buildAmountSpan("0.0", getString(R.string.diamond), 24f)
        binding.tvSettledDiamond.setText(settledSpan)
        val pendingSpan: SpannableString = HumeUtils.buildAmountSpan("0.0", getString(R.string.diamond), 24f)
        binding.tvPendingDiamond.setText(pendingSpan)

        val format1 = DateFormats.getSafeDateFormat("MM月dd日")
        // Four days back: if today is the 10th, the caption names the 6th.
        val beforeDate = Date(System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L)
        val status0RangeText = format1.format(beforeDate)
        binding.tvSettledRange.text = "($status0RangeText 之前对账完成的钻石)"

        val format = DateFormats.getSafeDateFormat("MM月dd日")
        // Three days back to one day back: if today is the 10th, this reads the 7th to the 9th,
        // starting the day after the settled caption's date.
        val start = Date(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L)
        val end = Date(System.currentTimeMillis() - 1L * 24 * 60 * 60 * 1000L)
        val start1 = format.format(start)
        val end2 = format.format(end)
        val status1RangeText = "($start1 到 $end2 的钻石)"
        binding.tvPendingRange.text = status1RangeText

        updateWithdrawVisibility()
        // When the remote store is null or has no value for this key, the default true keeps the
        // row visible.
        val enableWechatWithdraw = RemoteSettings.remoteStore?.getBoolean(
            "kWechatWithDraw",
            true
        ) ?: true
        if (enableWechatWithdraw) {
            binding.wechatWithdrawLayout.visibility = View.VISIBLE
        } else {
            binding.wechatWithdrawLayout.visibility = View.GONE
        }
        // The listener's three arguments are ignored, so any title bar tap it reports finishes the
        // host activity.
        binding.titleBar.setListener { _, _, _ -> activity?.finish() }
        // This button only re-requests the auth summary; it does not open the withdraw list.
        binding.btnWithdraw.setOnClickListener { viewModel.loadAuthSummary() }
        // The withdraw entry (shown to users who may withdraw) opens the withdraw options with the available diamonds.
        binding.withdrawEntry.setOnClickListener { (activity as? InComeActivity)?.showFragment(WithDrawListFragment().apply { arguments = bundleOf("amount" to totalAmount) }, "WithDrawList", true) }
        // Each state shows the amounts and the auth rows, then refreshes withdraw visibility. Error
        // states leave the entries as they were.
        viewModel.viewState.observe(viewLifecycleOwner, ResultDispatchObserver(3, this))

        showLoading()

        // Loads the income summary and publishes it as the view state
        val model = viewModel
        // subscribeOn makes the trigger and the repository call in flatMap run on the io
        // scheduler.
        val trigger = RxObservable.just(Unit)
            .subscribeOn(RxSchedulers.io())
        val summaryRequest = trigger.flatMap { _: Unit -> model.repository.getInComeSummary() }
        val summaryStream = summaryRequest.map { summary ->
            InComeHomeViewModel.InComeHomeViewState(summary = summary)
        }.doOnNext { model.isLoading = false }
        val errorHandled = summaryStream.onErrorReturn { error: Throwable ->
            InComeHomeViewModel.InComeHomeViewState(error = error)
        }
        // Keeps the authSummary already in viewState so this write does not erase the auth result;
        // if the summary lands first, authSummary is null here.
        val stateStream = errorHandled.map { state: InComeHomeViewModel.InComeHomeViewState ->
            state.copy(authSummary = model.viewState.value?.authSummary)
        }
        // Delivered on the main thread, since the request ends on the io thread.
        stateStream.observeOn(AndroidSchedulers.mainThread()).autoDispose(model).subscribe { state -> model.viewState.value = state }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Touches the shared analytics tracker
        val tracker = AnalyticsTracker.eventTracker
    }

    override fun onResume() {
        super.onResume()
        // Touches the shared analytics tracker
        val tracker = AnalyticsTracker.eventTracker
    }

    companion object {
        const val DEFAULT_INDEX = 0

        const val initMarker = 0
    }
}
