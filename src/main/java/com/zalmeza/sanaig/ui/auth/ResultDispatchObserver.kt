/*
 * Routes every value emitted to one LiveData observer to one of many screens, view models or a use
 * case, picked by the integer kind fixed at construction. Each branch casts owner to the type that
 * kind expects and the value to the matching state type, so pairing a kind with the wrong owner or
 * value throws ClassCastException on the first change. Many screen branches follow one order: set
 * the loading indicator from the state, then either toast the error or apply the data, and finish
 * the activity once the state reports completion. Kinds 1 and 4 instead forward an error into a
 * view model, kind 8 starts an Rx charge chain, and every other kind resets a session use case.
 */
package com.zalmeza.sanaig.ui.auth

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityTransContractBinding
import com.zalmeza.sanaig.databinding.FragmentIncomeHomeBinding
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.ThresholdStatus
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.ui.charge.ChargePopUiState
import com.zalmeza.sanaig.ui.charge.ChargePopupDismissListener
import com.zalmeza.sanaig.ui.charge.ChargePopupView
import com.zalmeza.sanaig.ui.charge.ChargeSelectedAction
import com.zalmeza.sanaig.ui.main.feed.FeedFragment
import io.reactivex.rxjava3.internal.operators.observable.ObservableMap as o0ooOOo_2
import logging.Logger2
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.session.UserSession
import autodispose2.autoDispose
import app.model.HumeUtils

/**
 * Holds no state of its own beyond kind and owner, so one instance always drives the same branch;
 * owner is the object that branch acts on, not the LifecycleOwner the observer is registered with.
 */
class ResultDispatchObserver(
    @JvmField val kind: Int,
    @JvmField val owner: Any
) : Observer<Any?> {

    /**
     * Only kinds 1 and 4 accept a null value, because they cast to Throwable?; every other branch
     * casts to a non-null type and throws if the emission is null.
     */
    override fun onChanged(value: Any?) {
        // Kinds 0 to 12 have their own branches; any other number, such as 13 or -1, falls to the
        // else branch and needs a SessionUseCase owner.
        when (kind) {
            0 -> {
                val activity = owner as TransContractActivity
                val event = value as TransContractViewState
                // The indicator is shown or hidden on every emission, so a state with isLoading
                // false also clears a spinner left by an earlier state.
                if (event.isLoading) activity.showLoading()
                else activity.dismissLoading()
                // A non-null error wins: contract info and the success flag of that same emission
                // are ignored.
                event.error?.let { ToastUtils.showShort(it.message) } ?: run {
                    // Contract info and success are checked one after the other, so a single state
                    // can update the title and page and then finish the activity.
                    event.contractInfo?.let { info ->
                        activity.binding.titleBar.centerCustomView.findViewById<TextView>(R.id.tv_nav_title).text = info.title
                        (activity.binding as ActivityTransContractBinding).webView.loadUrl(info.contractUrl)
                    }
                    // RESULT_OK is set before finish so the caller receives it.
                    if (event.isSuccess) {
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }
            }
            // Wraps the nullable error in a new ChargePopUiState with only error set, leaving
            // every other field at its default, and hands it to the view model.
            1 -> {
                val vm = owner as com.zalmeza.sanaig.ui.charge.ChargePopViewModel
                val error = value as Throwable?
                vm.postPayResult(ChargePopUiState(error = error))
            }
            2 -> {
                val activity = owner as com.zalmeza.sanaig.ui.charge.ChargePopupActivity
                val event = value as com.zalmeza.sanaig.ui.charge.ChargePopUiState
                if (event.loading) activity.showLoading()
                else activity.dismissLoading()
                // Any error, of whatever type, ends with RESULT_CANCELED and finish after its own
                // handling.
                event.error?.let { error ->
                    when (error) {
                        is com.zalmeza.sanaig.library.network.ApiException.RechargeLimitReached -> {
                            // A recharge-limit error marks the session ready and opens a P2P chat
                            // with a fixed account id instead of showing a toast.
                            UserSession.sessionReady = true
                            val mmkv: MMKV? = UserSession.store
                            val im = "bnulm1"
                            NimUIKit.startP2PSession(activity, im)
                        }
                        else -> ToastUtils.showShort(error.message)
                    }
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                } ?: run {
                    // Without an error, success closes the screen; when not successful and there
                    // are no products, the emission only changes the loading indicator.
                    if (event.isSuccess) {
                        // The notification is sent only when the activity has an imId; with a null
                        // imId the toast, RESULT_OK and finish still run.
                        activity.imId?.let { sessionId ->
                            val notification = CustomNotification().apply {
                                this.sessionId = sessionId
                                sessionType = SessionTypeEnum.P2P
                                config = CustomNotificationConfig().apply {
                                    // Push and unread counting are both turned off, so the
                                    // notification reaches the peer without a push alert or a
                                    // badge.
                                    enablePush = false
                                    enableUnreadCount = false
                                }
                                // The body is a JSON object whose only key is id with the value 2,
                                // giving the string {"id":2}.
                                content = JSONObject().apply {
                                    put("id", 2)
                                }.toString()
                            }
                            NIMClient.getService(MsgService::class.java)
                                .sendCustomNotification(notification)
                        }
                        ToastUtils.showShort(2131820809)
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    } else {
                        // 有充值列表时弹窗选择档位
                        if (!event.products.isNullOrEmpty()) {
                            // The balance text falls back to the string "0" when coins is null or
                            // its balance is null.
                            val summary = event.coins?.balance ?: "0"
                            // The !! holds because the check above rules out a null list.
                            val data = event.products!! as List<com.zalmeza.sanaig.library.model.ChargeInfo>
                            // The title from the activity wins; the string resource is used only
                            // when chargeTitle is null.
                            val title = activity.chargeTitle ?: activity.getString(R.string.charge_pop_title)
                            val config = PopupConfig()
                            config.destroyOnDismiss = true
                            // The back button and touches outside the popup do not close it, and
                            // destroyOnDismiss discards it once it is dismissed.
                            config.dismissOnBackPressed = false
                            config.dismissOnTouchOutside = false
                            // ChargePopupDismissListener receives the popup's callbacks, and
                            // ChargeSelectedAction receives the tier the user picks.
                            config.callback = ChargePopupDismissListener(activity)
                            val action = ChargeSelectedAction(activity)
                            val view: BasePopupView = ChargePopupView(activity, data, title, summary, action)
                            // Config is assigned through OooO0oO_2 and only then is OooOOO0
                            // called; the same two steps are used for the dialog in kind 11.
                            view.OooO0oO_2 = config
                            view.OooOOO0()
                        }
                    }
                }
            }
            3 -> {
                val fragment = owner as com.zalmeza.sanaig.ui.income.InComeHomeFragment
                val state = value as com.zalmeza.sanaig.ui.income.InComeHomeViewModel.InComeHomeViewState
                // Loading is only ever dismissed here, since this state carries no loading flag.
                fragment.dismissLoading()
                state.error?.let { error ->
                    Logger2.report(error)
                    ToastUtils.showShort(error.message)
                } ?: run {
                    state.summary?.let { summary ->
                        fragment.totalAmount = summary.getAvailableBalance()
                        // binding!! requires the fragment's view to exist; an emission after the
                        // view is destroyed throws here.
                        val binding = fragment.binding!! as FragmentIncomeHomeBinding
                        // buildAmountSpan receives the amount, the diamond unit label and a text
                        // size: 42f for the main balance and 24f for the smaller figures.
                        val balance = HumeUtils.buildAmountSpan(
                            summary.getAvailableBalance(),
                            fragment.getString(com.zalmeza.sanaig.R.string.diamond),
                            42f
                        )
                        binding.amountText.text = balance
                        binding.incomeTodayText.text = HumeUtils.buildAmountSpan(
                            summary.incomeToday,
                            fragment.getString(com.zalmeza.sanaig.R.string.diamond),
                            24f
                        )
                        binding.pendingText.text = HumeUtils.buildAmountSpan(
                            summary.getPendingBalance(),
                            fragment.getString(com.zalmeza.sanaig.R.string.diamond),
                            24f
                        )
                    }
                    state.authSummary?.let { authDetail ->
                        val binding = fragment.binding!! as FragmentIncomeHomeBinding
                        // Each of the four rows keeps its start icon, and only the unauthenticated
                        // case adds the same trailing drawable 2131231185 and a click listener.
                        if (authDetail.realPeopleAuth) {
                            binding.firstBadge.visibility = View.VISIBLE
                            binding.firstArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231279, 0, 0, 0
                            )
                        } else {
                            binding.firstBadge.visibility = View.GONE
                            binding.firstArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231279, 0,
                                2131231185, 0
                            )
                            // No listener is set in the authenticated case, so a listener attached
                            // by an earlier emission stays in place.
                            binding.firstEntry.setOnClickListener(
                                com.zalmeza.sanaig.ui.income.InComeHomeAuthClickListener(fragment, 0)
                            )
                        }

                        // For the real-name row, a null realName leaves the current text unchanged
                        // while the row is still shown.
                        val nameAuthed = authDetail.realNameAuth
                        val nameLabel = authDetail.realName
                        val canCorrect = authDetail.canCorrectRealName
                        if (nameAuthed) {
                            nameLabel?.let { binding.secondText.text = it }
                            // canCorrect decides both whether the badge shows and which listener
                            // the entry gets, so the two always agree.
                            if (canCorrect) binding.secondBadge.visibility = View.VISIBLE
                            else binding.secondBadge.visibility = View.GONE
                            binding.secondText.visibility = View.VISIBLE
                            binding.secondArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231282, 0, 0, 0
                            )
                            if (canCorrect) {
                                binding.secondEntry.setOnClickListener(
                                    com.zalmeza.sanaig.ui.income.InComeHomeFragmentClickListener(fragment, 0)
                                )
                            } else {
                                binding.secondEntry.setOnClickListener(
                                    com.zalmeza.sanaig.ui.income.NavigationClickListener(0)
                                )
                            }
                        } else {
                            binding.secondBadge.visibility = View.GONE
                            binding.secondText.visibility = View.GONE
                            binding.secondArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231282, 0,
                                2131231185, 0
                            )
                            // The unauthenticated row gets OooO00o_2 built with 11 and the
                            // fragment.
                            binding.secondEntry.setOnClickListener(
                                com.luck.picture.lib.adapter.OooO00o_2(11, fragment)
                            )
                        }

                        // The Alipay row follows the same pattern; a null nickname keeps the
                        // previous text.
                        val alipayAuthed = authDetail.alipayAuth
                        val aliName = authDetail.aliPayNickName
                        if (alipayAuthed) {
                            aliName?.let { binding.thirdText.text = it }
                            binding.thirdText.visibility = View.VISIBLE
                            binding.thirdArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231182, 0, 0, 0
                            )
                        } else {
                            binding.thirdText.visibility = View.GONE
                            binding.thirdArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231182, 0,
                                2131231185, 0
                            )
                            // In this row the listener is attached to thirdArrow rather than to an
                            // entry view.
                            binding.thirdArrow.setOnClickListener(
                                com.zalmeza.sanaig.ui.income.InComeHomeAuthClickListener(fragment, 1)
                            )
                        }

                        val wechatAuthed = authDetail.wechatAuth
                        val wxNickName = authDetail.wechatNickName
                        // The WeChat row mirrors the Alipay row, using
                        // InComeHomeFragmentClickListener with index 1.
                        if (wechatAuthed) {
                            wxNickName?.let { binding.fourthText.text = it }
                            binding.fourthText.visibility = View.VISIBLE
                            binding.fourthArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231325, 0, 0, 0
                            )
                        } else {
                            binding.fourthText.visibility = View.GONE
                            binding.fourthArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                2131231325, 0,
                                2131231185, 0
                            )
                            binding.fourthArrow.setOnClickListener(
                                com.zalmeza.sanaig.ui.income.InComeHomeFragmentClickListener(fragment, 1)
                            )
                        }
                        // Called only after all four rows are set, and only when authSummary is
                        // present; a summary-only state never calls it.
                        fragment.updateWithdrawVisibility()
                    }
                }
            }
            // orderId is cleared on every emission, whether or not the error is null, and then a
            // state carrying only that error is published.
            4 -> {
                val vm = owner as com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel
                val error = value as Throwable?
                vm.orderId = null
                vm.publishResult(
                    com.zalmeza.sanaig.ui.income.WithDrawDetailViewState(error = error)
                )
            }
            5 -> {
                val fragment = owner as FeedFragment
                val model = value as com.zalmeza.sanaig.ui.main.feed.FeedListState
                val refreshOp = model.isReset
                val feedList = model.list
                // A reset replaces the adapter's contents but leaves the loading indicator, the
                // refresh layout and any error untouched; a null list leaves the feed empty.
                if (refreshOp) {
                    fragment.adapter.data.clear()
                    feedList?.let { fragment.adapter.addData(it) }
                } else {
                    fragment.dismissLoading()
                    val refreshLayout = fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout
                    // Both the refresh and the load-more indicators are stopped whichever one
                    // started the request.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // On an error the list already shown is kept; the error is reported and shown
                    // as a toast.
                    model.error?.let { error ->
                        Logger2.report(error)
                        ToastUtils.showShort(error.message)
                    } ?: run {
                        val isRefresh = model.isRefresh
                        val hasFetch = model.hasMore
                        if (isRefresh) {
                            fragment.adapter.data.clear()
                            // On refresh the list is always cleared. An empty non-null list calls
                            // setNoMoreData(true). A null list leaves the feed empty with no further
                            // call.
                            if (!feedList.isNullOrEmpty()) {
                                // hasMore false marks the end before the last page is appended, so
                                // load-more will not open again.
                                if (!hasFetch) refreshLayout.setNoMoreData(true)
                                fragment.adapter.addData(feedList)
                            } else if (feedList != null) {
                                refreshLayout.setNoMoreData(true)
                            }
                        } else {
                            // On a non-refresh load an empty non-null list finishes the load once
                            // more plus setNoMoreData(true). A null list changes nothing.
                            if (!feedList.isNullOrEmpty()) {
                                if (!hasFetch) refreshLayout.setNoMoreData(true)
                                fragment.adapter.addData(feedList)
                            } else if (feedList != null) {
                                // Finishes after what is left of 300 ms since the load opened.
                                refreshLayout.finishLoadMore()
                                refreshLayout.setNoMoreData(true)
                            }
                        }
                    }
                }
            }
            // Shows the invite-code view only for a female user with both real-person and
            // real-name checks passed; otherwise the view keeps its current visibility and is
            // never hidden here.
            6 -> {
                val fragment = owner as com.zalmeza.sanaig.ui.main.profile.ProfileFragment
                val info = value as com.zalmeza.sanaig.library.model.AuthSummary
                if (info.realPeopleAuth && info.realNameAuth && UserSession.getGender() == Gender.FEMALE) {
                    (fragment.getCachedView(R.id.invite_my_code) as TextView).visibility = View.VISIBLE
                }
            }
            7 -> {
                val activity = owner as com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
                val state = value as com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel.ImagesEditModel
                val avatarList = activity.findCachedViewById(R.id.avatar_list) as RecyclerView
                // A new AvatarAdapter replaces the old one on every emission, so the list is
                // rebuilt from images and canAdd each time.
                avatarList.adapter = com.zalmeza.sanaig.ui.main.profile.edit.AvatarAdapter(
                    state.images,
                    state.canAdd,
                    com.zalmeza.sanaig.ui.main.profile.edit.ImagePickAction(activity)
                )
            }
            8 -> {
                val vm = owner as com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel
                // The value is a product id string; each emission starts a separate chain, so the
                // same id emitted twice starts two charges.
                val pid = value as String
                // The chain begins on the io scheduler, and OrderChargeFlow built with 3 maps the
                // id into the inner request through flatMap.
                val source = RxObservable.just(pid)
                    .subscribeOn(Schedulers.io())
                    .flatMap(com.zalmeza.sanaig.ui.mycoin.OrderChargeFlow(vm, 3))
                val fallback = SwitchCallback(22)
                // The alias is RxJava's ObservableMap, which applies SwitchCallback(22) to every
                // item the source emits.
                val observable = o0ooOOo_2(source, fallback)
                // autoDispose ties the subscription to the view model's scope, and
                // CoinRechargeFlow built with 2 receives the results.
                observable.autoDispose(vm)
                    .subscribe(com.zalmeza.sanaig.ui.mycoin.CoinRechargeFlow(vm, 2))
            }
            9 -> {
                val activity = owner as com.zalmeza.sanaig.ui.newuser.NewUserActivity
                val state = value as com.zalmeza.sanaig.ui.newuser.NewUserListState
                // Loading is only dismissed here, and an error only produces a toast.
                activity.dismissLoading()
                state.error?.let { error ->
                    ToastUtils.showShort(error.message)
                } ?: run {
                    state.list?.let { list ->
                        val cardAdapter = activity.cardAdapter
                        // The cards are appended without clearing, so cards from earlier emissions
                        // stay and the full list is redrawn by notifyDataSetChanged.
                        cardAdapter.items.addAll(list)
                        cardAdapter.notifyDataSetChanged()
                    }
                }
            }
            10 -> {
                val activity = owner as com.zalmeza.sanaig.ui.wechat.EditWechatActivity
                val state = value as com.zalmeza.sanaig.ui.wechat.EditWechatViewModel.EditWechatUiState
                if (state.loading) activity.showLoading()
                else activity.dismissLoading()
                state.error?.let { ToastUtils.showShort(it.message) } ?: run {
                    // A non-null wechatInfo triggers refreshWechat, and success can still finish
                    // the screen in the same emission.
                    if (state.wechatInfo != null) activity.refreshWechat()
                    if (state.success) {
                        ToastUtils.showShort(state.successMessage)
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                }
            }
            11 -> {
                val activity = owner as com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityActivity
                val state = value as com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel.UiState
                if (state.loading) activity.showLoading()
                else activity.dismissLoading()
                // An error closes the screen without setting a result code.
                state.error?.let {
                    ToastUtils.showShort(it.message)
                    activity.finish()
                } ?: run {
                    state.affinityInfo?.let { info ->
                        if (info.thresholdStatus == ThresholdStatus.ESTABLISHED) {
                            // An established threshold opens the dialog only when wechatInfo is
                            // present; without it nothing is shown and the screen stays open.
                            state.wechatInfo?.let { wx ->
                                val config = PopupConfig()
                                config.destroyOnDismiss = true
                                config.callback = com.zalmeza.sanaig.ui.wechat.AffinityPickerListener(activity, info)
                                val navigator = com.zalmeza.sanaig.ui.wechat.WechatEditorNavigator(wx, activity)
                                val view: BasePopupView = com.zalmeza.sanaig.ui.wechat.SetSpecialAffinityDialog(
                                    activity, info, wx, navigator
                                )
                                // The popup is destroyed on dismiss, and AffinityPickerListener
                                // receives its callbacks together with the affinity info.
                                view.OooO0oO_2 = config
                                view.OooOOO0()
                            }
                        } else {
                            // A NONE status and every other non-established status each show their
                            // own fixed message, and both paths close the screen.
                            if (info.thresholdStatus == ThresholdStatus.NONE) {
                                ToastUtils.showShort("男用户还没有发送解锁邀请，无法设置")
                            } else {
                                ToastUtils.showShort("你还没有接受男用户解锁邀请，无法设置")
                            }
                            activity.finish()
                        }
                    }
                    // newAffinity is checked separately after affinityInfo; its value is appended
                    // to the message before the screen closes.
                    state.newAffinity?.let {
                        ToastUtils.showShort("解锁亲密度已经设置为 " + it)
                        activity.finish()
                    }
                }
            }
            12 -> {
                val activity = owner as com.zalmeza.sanaig.ui.wechat.UnlockWechatActivity
                val event = value as com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel.InviteViewState
                if (event.loading) activity.showLoading()
                else activity.dismissLoading()
                event.error?.let { error ->
                    when (error) {
                        is com.zalmeza.sanaig.library.network.ApiException.TooManyRequestError -> {
                            activity.showAlreadyRequestedTip()
                        }
                        else -> activity.showCancelablePopup(
                            message = error.message ?: ""
                        )
                    }
                } ?: run {
                    // success with isSend shows a confirmation popup and keeps the screen open,
                    // while success without isSend closes it; without success nothing happens.
                    if (event.success) {
                        if (event.isSend) {
                            activity.showCancelablePopup(
                                message = "已发送申请，如果女用户愿意接受，平台会通知您。"
                            )
                        } else {
                            activity.finish()
                        }
                    }
                }
            }
            else -> {
                // Pushes -1 into tickSubject, then turns refresh off and clears lastLocationDate,
                // in that order.
                val useCase = owner as com.zalmeza.sanaig.usecase.SessionUseCase
                useCase.tickSubject.onNext(-1L)
                useCase.refreshEnabled = false
                useCase.lastLocationDate = null
            }
        }
    }
}
