/*
 * Routes LiveData emissions to one of fifteen screen or service handlers, chosen by the caseId
 * fixed at construction; caseIds 0 to 13 each have their own branch, and every other value falls
 * to the session branch. Each branch casts target to the owner type it expects and value to that
 * owner's state type, so pairing a caseId with the wrong target or value throws at the first
 * emission. Most UI branches follow the same order: toggle the loading indicator from the state,
 * handle an error first, then bind data or close the screen. Several branches read or write
 * process-wide state in UserSession, RemoteSettings and HittingStatusStore.
 */
package app.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig
import com.netease.yunxin.nertc.ui.R as NertcR
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.app.App
import com.zalmeza.sanaig.base.BaseFragment
import com.zalmeza.sanaig.base.ConfirmCancelListener
import com.zalmeza.sanaig.databinding.FragmentLoginVerifycodeBinding
import com.zalmeza.sanaig.im.ImManager
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.TaskAction
import com.zalmeza.sanaig.library.model.ThresholdStatus
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.ui.auth.RealNameAuthActivity
import com.zalmeza.sanaig.ui.auth.RealNameViewState
import com.zalmeza.sanaig.ui.charge.ChargePopUiState
import com.zalmeza.sanaig.ui.charge.ChargePopViewModel
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel
import com.zalmeza.sanaig.ui.charge.UnlockRechargeActivity
import com.zalmeza.sanaig.ui.income.DiamondToCoinFragment
import com.zalmeza.sanaig.ui.income.DiamondToCoinViewState
import com.zalmeza.sanaig.ui.income.WithDrawDetailViewModel
import com.zalmeza.sanaig.ui.login.BasicInfoFragment
import com.zalmeza.sanaig.ui.login.LoginActionViewState
import com.zalmeza.sanaig.ui.login.LoginVerifyViewState
import com.zalmeza.sanaig.ui.login.VerifyCodeFragment
import com.zalmeza.sanaig.ui.login.VerifyCodeResultHandler
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.ProfileFragment
import com.zalmeza.sanaig.ui.main.profile.ProfileViewState
import com.zalmeza.sanaig.ui.main.profile.presentation.AlbumAdapter
import com.zalmeza.sanaig.ui.main.profile.presentation.AlbumPageSelector
import com.zalmeza.sanaig.ui.main.profile.presentation.NoOpPageChangeListener
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.ui.main.task.TaskActionActivity
import com.zalmeza.sanaig.ui.main.task.TaskActionResult
import com.zalmeza.sanaig.ui.mycoin.CoinState
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryFragment
import com.zalmeza.sanaig.ui.mycoin.MyCoinHistoryViewModel
import com.zalmeza.sanaig.ui.mycoin.MyCoinHomeFragment
import com.zalmeza.sanaig.ui.wechat.AffinityUnlockAction
import com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel
import com.zalmeza.sanaig.ui.wechat.UnlockAffinityAction
import com.zalmeza.sanaig.ui.wechat.UnlockAffinityLoader
import com.zalmeza.sanaig.ui.wechat.UnlockWechatActivity
import com.zalmeza.sanaig.ui.wechat.UnlockWechatInfoAction
import com.zalmeza.sanaig.usecase.HittingStatusStore
import com.zalmeza.sanaig.usecase.SessionUseCase
import java.net.URLEncoder
import logging.Logger2 as LogManager
import mehdi.sakout.fancybuttons.FancyButton
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import app.model.HumeUtils
import app.session.FakeLocationStore
import app.session.RemoteSettings
import app.session.UserSession
import app.analytics2.AnalyticsTracker as EventTracker
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import com.blankj.utilcode.util.StringUtils as StringRes
import verify.ContainerExceptionHandler
import verify.ContainerState
import app.container.StartContainerTask

/**
 * Observer shared by several screens; [caseId] selects which handler runs against [target].
 */
class LiveDataDispatcher(
    val caseId: Int,
    val target: Any?
) : Observer<Any?> {

    /**
     * Every emission runs the branch chosen by caseId; because the else arm catches every id
     * outside 0 to 13, a dispatcher built with an unknown id treats target as a SessionUseCase.
     */
    override fun onChanged(value: Any?) {
        // Casts such as value as RealNameViewState are to non-null types, so a null emission
        // throws in those branches; only case 2 and the default branch accept null values.
        when (caseId) {

            /* ─────────── App ─────────── */
            0 -> {
                // The emitted value is ignored here, so any emission acts only as a trigger. The
                // init calls run in this fixed order, with the session refresh last, after every
                // SDK and service init call.
                val app = target as App
                NIMClient.initSDK()
                ImManager.init(app)
                // The third argument, false, is Bugly's debug-mode switch, so crash reporting
                // starts with debug mode off.
                CrashReport.initCrashReport(app, "BUGLY_APP_ID", false)
                app.initLibraries()
                app.initServices()
                SessionUseCase.instance.refreshSession()
            }

            /* ─────────── RealNameAuthActivity ─────────── */
            1 -> {
                val activity = target as RealNameAuthActivity
                val state = value as RealNameViewState
                // The loading indicator is cleared before the branches below, so it is hidden
                // whatever outcome follows.
                activity.dismissLoading()
                val error = state.error
                val authRealNameInfo = state.authRealNameInfo
                // The checks are ordered by priority. For example, a state that carries both an
                // error and authRealNameInfo only shows the error toast, and finish is honoured
                // only when both are null.
                when {
                    error != null -> {
                        ToastUtils.showShort(error.message)
                    }
                    authRealNameInfo != null -> {
                        // The three values are packed into one JSON object. url and bizCode are
                        // read back from it below, and the whole object is handed to
                        // StartContainerTask on the in-app path.
                        val jsonObject = JSONObject().apply {
                            put("url", authRealNameInfo.certifyUrl)
                            put("certifyId", authRealNameInfo.certifyId)
                            put("bizCode", activity.bizCode)
                        }
                        // A fresh ContainerState is created for each emission; its started flag is
                        // set only on the in-app path, just before the task is posted.
                        val containerState = ContainerState()
                        // Every failure path below hands this callback an empty map, and the
                        // external-app path hands it a map with resultStatus and isInWaitingState.
                        val callback = com.luck.picture.lib.OooO0o_2(10, activity)
                        if (!containerState.started) {
                            // Both values start empty, so when the read below fails, url stays
                            // empty and the launch block is skipped. A missing key makes
                            // fastjson's getString return null, which TextUtils.isEmpty also
                            // treats as empty.
                            var url: String? = ""
                            var bizCode: String? = ""
                            try {
                                url = jsonObject.getString("url")
                                bizCode = jsonObject.getString("bizCode")
                            } catch (e: Exception) {
                                LogManager.broadcaster.errorWithArgs(e, "ServiceImpl: start container got error")
                                EventTracker.trackEvent("json exception", null)
                                // After reporting the failure, execution still reaches the url
                                // check, which then skips the launch because url is still empty.
                                callback.OooO0o(HashMap<String, String>())
                            }
                            if (!TextUtils.isEmpty(url)) {
                                // This replaces the process-wide default uncaught exception
                                // handler before either launch path runs, and the replacement
                                // stays in place after this branch returns.
                                Thread.setDefaultUncaughtExceptionHandler(ContainerExceptionHandler())
                                // The Alipay face check runs in the Alipay app; any other bizCode runs in-app
                                if ("FACE_ALIPAY_SDK" == bizCode) {
                                    try {
                                        EventTracker.trackEvent("startAlipayVerify", null)
                                        val intent = Intent("android.intent.action.VIEW")
                                        intent.data = Uri.parse(
                                            "alipays://platformapi/startapp?appId=20000067&pikshemo=YES&url="
                                                    + URLEncoder.encode(url)
                                        )
                                        // If no installed app handles the alipays scheme,
                                        // startActivity throws; the catch below then reports an
                                        // empty map instead of the waiting result.
                                        activity.startActivity(intent)
                                        // This result is reported straight after the launch, not
                                        // after the external check finishes, and isInWaitingState
                                        // marks that the outcome is still pending.
                                        val result = HashMap<String, String>()
                                        result["resultStatus"] = "9001"
                                        result["isInWaitingState"] = "true"
                                        callback.OooO0o(result)
                                    } catch (e: Exception) {
                                        LogManager.broadcaster.errorWithArgs(e, "ServiceImpl: start alipay error")
                                        EventTracker.trackEvent("startAlipayError", null)
                                        callback.OooO0o(HashMap<String, String>())
                                    }
                                } else {
                                    try {
                                        EventTracker.trackEvent("startZMSDK", null)
                                        // The flag is set before the task is built, so the
                                        // container state already reads as started when
                                        // StartContainerTask receives it.
                                        containerState.started = true
                                        val task = StartContainerTask(containerState, activity, jsonObject, callback)
                                        val mainLooper = Looper.getMainLooper()
                                        // The task is posted rather than run directly, so it runs
                                        // on the main thread after onChanged returns, even when
                                        // onChanged is already on the main thread.
                                        Handler(mainLooper).post(task)
                                    } catch (e: Exception) {
                                        LogManager.broadcaster.errorWithArgs(e, "ServiceImpl: start container got error")
                                        EventTracker.trackEvent("exception", null)
                                        callback.OooO0o(HashMap<String, String>())
                                    }
                                }
                            }
                        }
                    }
                    state.finish -> {
                        // RESULT_OK is set before finish so that the activity which started this
                        // screen receives it.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                    else -> {
                        // This is reached only when the state carries no error, no auth info and
                        // no finish flag.
                        ToastUtils.showShort(2131820933)
                    }
                }
            }

            /* ─────────── ChargePopViewModel ─────────── */
            2 -> {
                val vm = target as ChargePopViewModel
                // The cast allows null, so a null emission posts a ChargePopUiState whose error is
                // null.
                val error = value as Throwable?
                vm.postPayResult(ChargePopUiState(error = error))
            }

            /* ─────────── UnlockRechargeActivity ─────────── */
            3 -> {
                val activity = target as UnlockRechargeActivity
                // The loading indicator follows state.loading on every emission. An error shows
                // its toast and then closes the screen, and otherwise the finish flag alone closes
                // it.
                val state = value as UnLockRechargeLimitViewModel.UnLockRechargeLimitViewState
                when {
                    state.loading -> activity.showLoading()
                    else -> activity.dismissLoading()
                }
                val error = state.error
                when {
                    error != null -> {
                        ToastUtils.showShort(error.message)
                        // On an error the activity is closed after the toast, so the user sees the
                        // message but cannot retry on this screen.
                        activity.finish()
                    }
                    state.finish -> activity.finish()
                }
            }

            /* ─────────── DiamondToCoinFragment ─────────── */
            4 -> {
                val fragment = target as DiamondToCoinFragment
                val state = value as DiamondToCoinViewState
                // The indicator is dismissed unconditionally, so this state type carries no
                // loading flag that is consulted here.
                fragment.dismissLoading()
                val err = state.error
                if (err != null) {
                    // An InsufficientBalance error shows a fixed string resource, and every other
                    // error shows its own message.
                    if (err is ApiException.InsufficientBalance) {
                        ToastUtils.showShort(2131820929)
                    } else {
                        ToastUtils.showShort(err.message)
                    }
                } else {
                    // When there is no error, list and coinSummary are handled independently, so
                    // one emission can refresh the adapter and also finish the host activity.
                    val list = state.list
                    if (list != null) {
                        fragment.adapter.setList(list)
                    }
                    val coinSummary = state.coinSummary
                    if (coinSummary != null) {
                        // The success toast embeds coinSummary.totalAmount. For example, a total
                        // of 100 shows a message containing 100, after which the host activity is
                        // closed.
                        ToastUtils.showShort(
                            "兑换 ${coinSummary.totalAmount} 金币成功"
                        )
                        // The safe call skips finish when the fragment is no longer attached to an
                        // activity.
                        fragment.activity?.finish()
                    }
                }
            }

            /* ─────────── WithDrawDetailViewModel ─────────── */
            5 -> {
                val vm = target as WithDrawDetailViewModel
                // The value is ignored, so each emission calls startPolling again.
                vm.startPolling()
            }

            /* ─────────── BasicInfoFragment ─────────── */
            6 -> {
                val fragment = target as BasicInfoFragment
                val state = value as LoginActionViewState
                // The loading state and the error are handled independently, so a state with
                // isLoading true and an error shows the confirm dialog while the indicator is
                // still visible.
                when {
                    state.isLoading -> fragment.showLoading()
                    else -> fragment.dismissLoading()
                }
                val error = state.error
                if (error != null) {
                    BaseFragment.showConfirm(fragment, error.message)
                }
            }

            /* ─────────── VerifyCodeFragment ─────────── */
            7 -> {
                val fragment = target as VerifyCodeFragment
                val state = value as LoginVerifyViewState
                when {
                    state.isLoading -> fragment.showLoading()
                    else -> fragment.dismissLoading()
                }
                val error = state.error
                // An error takes precedence over timeStart, and the keyboard is hidden only when
                // the state has neither.
                when {
                    error != null -> {
                        when (error) {
                            is ApiException.PhoneAlreadyBound -> {
                                // A PhoneAlreadyBound error gets a two-button popup instead of the
                                // plain confirm dialog used for other errors.
                                val ctx = fragment.requireContext()
                                val popupConfig = PopupConfig()
                                val title = fragment.getString(2131820559)
                                // The message embeds the view model's stageName between fixed
                                // text.
                                val msg = "该手机号 " + fragment.viewModel.stageName + " 已经注册过，是否用这个号码登录？"
                                val left = "换个手机号"
                                val right = "是，登录"
                                // VerifyCodeResultHandler receives the fragment and is assigned to
                                // OooOoo0, while the other listener, built with 25 and the
                                // fragment, is assigned to OooOoOO.
                                val confirmListener = VerifyCodeResultHandler(fragment)
                                val cancelListener = com.luck.picture.lib.OooO0o_2(25, fragment)
                                val popupView = ConfirmPopupView(ctx, NertcR.layout.popup_confirm)
                                popupView.OooOOo0(title, msg, null)
                                popupView.Oooo0O0 = left
                                popupView.Oooo0OO = right
                                popupView.OooOoOO = cancelListener
                                popupView.OooOoo0 = confirmListener
                                popupView.Oooo0oo = false
                                popupView.OooO0oO_2 = popupConfig
                                // OooOOO0 is called only after the texts, listeners, flag and
                                // PopupConfig have all been assigned.
                                popupView.OooOOO0()
                            }
                            else -> {
                                BaseFragment.showConfirm(fragment, error.message)
                            }
                        }
                    }
                    // The resend countdown is started only on emissions whose timeStart is set and
                    // whose error is null.
                    state.timeStart -> fragment.resendTimer.start()
                    else -> {
                        // binding!! throws if the binding is null, as after the view is torn down.
                        // The focusedChild check skips the call when no digit box holds focus.
                        if ((fragment.binding!! as FragmentLoginVerifycodeBinding).vCodeInputView.focusedChild != null) {
                            KeyboardHelper.hideSoftInput(
                                (fragment.binding!! as FragmentLoginVerifycodeBinding).vCodeInputView.focusedChild
                            )
                        }
                    }
                }
            }

            /* ─────────── ProfileFragment ─────────── */
            8 -> {
                val fragment = target as ProfileFragment
                val state = value as ProfileViewState
                // Only a non-null user is bound; the loading and error fields of this state are
                // ignored in this branch.
                state.user?.let { fragment.bindUser(it) }
            }

            /* ─────────── ProfileActivity ─────────── */
            9 -> {
                val activity = target as ProfileActivity
                val state = value as ProfileViewState
                // An error shows a toast and skips binding, so a state with both an error and a
                // user leaves the previous profile on screen.
                when {
                    state.isLoading -> activity.showLoading()
                    else -> activity.dismissLoading()
                }
                val error = state.error
                val userInfo = state.user
                when {
                    error != null -> {
                        ToastUtils.showShort(error.message)
                    }
                    userInfo != null -> {
                        // The user is stored on the activity before any view is bound.
                        activity.user = userInfo
                        (activity.findCachedViewById(R.id.user_album_pager) as ViewPager2)
                            .setAdapter(
                                AlbumAdapter(
                                    activity,
                                    userInfo.album?.photos.orEmpty().toMutableList(),
                                    false,
                                    NoOpPageChangeListener
                                )
                            )
                        (activity.findCachedViewById(R.id.user_album_thumbs) as RecyclerView)
                            .setLayoutManager(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
                        (activity.findCachedViewById(R.id.user_album_thumbs) as RecyclerView)
                            .setAdapter(
                                AlbumAdapter(
                                    activity,
                                    userInfo.album?.photos.orEmpty().toMutableList(),
                                    true,
                                    AlbumPageSelector(activity)
                                )
                            )
                        // The audio group is hidden only when a voice sign exists with a blank
                        // source; a null voiceSign leaves the group's visibility as it was.
                        userInfo.voiceSign?.let { voiceSign ->
                            if (!voiceSign.source.isBlank()) {
                                (activity.findCachedViewById(R.id.profile_audio) as Group)
                                    .setVisibility(View.VISIBLE)
                                (activity.findCachedViewById(R.id.profile_audio_btn) as TextView)
                                    .setText(voiceSign.lengthStr)
                                // The player is given the source before the click listener is
                                // attached and before the optional auto-play below.
                                activity.audioPlayer.setDataSource(voiceSign.source)
                                (activity.findCachedViewById(R.id.profile_audio_btn) as TextView)
                                    .setOnClickListener(com.luck.picture.lib.camera.view.OooO_2(8, activity))
                                val mmkv = UserSession.store
                                // Auto-play defaults to on, both when the key is missing and when
                                // UserSession.store is null.
                                if (mmkv?.getBoolean("kAutoPlayAudio", true) ?: true) {
                                    activity.toggleAudio()
                                }
                            } else {
                                (activity.findCachedViewById(R.id.profile_audio) as Group)
                                    .setVisibility(View.GONE)
                            }
                        }
                        val realPeopleView = activity.findCachedViewById(R.id.profile_real_people) as TextView
                        // The when is exhaustive over the Boolean, so realPeopleAuth alone decides
                        // whether the badge is shown.
                        val isReal = userInfo.realPeopleAuth
                        realPeopleView.setVisibility(
                            when (isReal) {
                                true -> View.VISIBLE
                                false -> View.GONE
                            }
                        )
                        (activity.findCachedViewById(R.id.profile_user_name) as TextView).setText(userInfo.userName ?: "")
                        // desc is built by appending each non-blank field, with " | " added only
                        // when desc already has text. For example, location Hangzhou, ageDesc 25,
                        // a blank gender and online true give "Hangzhou | 25 | " followed by the
                        // online label.
                        var desc = ""
                        val location = userInfo.location
                        if (location != null && !location.isBlank()) {
                            if (!desc.isBlank()) desc += " | "
                            desc += userInfo.location
                        }
                        val ageDesc = userInfo.ageDesc
                        if (ageDesc != null && !ageDesc.isBlank()) {
                            if (!desc.isBlank()) desc += " | "
                            desc += userInfo.ageDesc ?: ""
                        }
                        val genderDesc = userInfo.gender?.desc
                        if (genderDesc != null && !genderDesc.isBlank()) {
                            if (!desc.isBlank()) desc += " | "
                            desc += userInfo.gender?.desc ?: ""
                        }
                        if (userInfo.online) {
                            if (!desc.isBlank()) desc += " | "
                            desc += "在线"
                        }
                        (activity.findCachedViewById(R.id.user_profile_desc) as TextView).setText(desc)
                        // The ID line is the app name string, then " ID：", then the accountId.
                        val appPart = StringRes.getString(com.tencent.bugly.R.string.app_name)
                        (activity.findCachedViewById(R.id.user_profile_id) as TextView).setText(
                            "$appPart ID：${userInfo.accountId}"
                        )
                        // Height, weight, occupation, salary, education and hometown sections are
                        // only ever made visible here and never hidden, so a section stays visible
                        // on later emissions that lack that field.
                        userInfo.heightDesc?.let {
                            (activity.findCachedViewById(R.id.profile_user_height_section) as LinearLayout)
                                .setVisibility(View.VISIBLE)
                            (activity.findCachedViewById(R.id.profile_user_height) as TextView).setText(it)
                        }
                        userInfo.weightDesc?.let {
                            (activity.findCachedViewById(R.id.profile_user_weight_section) as LinearLayout)
                                .setVisibility(View.VISIBLE)
                            (activity.findCachedViewById(R.id.profile_user_weight) as TextView).setText(it)
                        }
                        userInfo.occupation?.let {
                            if (!it.isBlank()) {
                                (activity.findCachedViewById(R.id.profile_user_occupation_section) as LinearLayout)
                                    .setVisibility(View.VISIBLE)
                                (activity.findCachedViewById(R.id.profile_user_occupation) as TextView).setText(it)
                            }
                        }
                        userInfo.monthlySalary?.let {
                            if (!it.isBlank()) {
                                (activity.findCachedViewById(R.id.profile_salary_section) as LinearLayout)
                                    .setVisibility(View.VISIBLE)
                                (activity.findCachedViewById(R.id.profile_salary) as TextView).setText(it)
                            }
                        }
                        userInfo.education?.desc?.let {
                            if (!it.isBlank()) {
                                (activity.findCachedViewById(R.id.profile_education_section) as LinearLayout)
                                    .setVisibility(View.VISIBLE)
                                (activity.findCachedViewById(R.id.profile_education) as TextView).setText(it)
                            }
                        }
                        userInfo.homeTownDesc?.let {
                            if (!it.isBlank()) {
                                (activity.findCachedViewById(R.id.profile_user_hometown_section) as LinearLayout)
                                    .setVisibility(View.VISIBLE)
                                (activity.findCachedViewById(R.id.profile_user_hometown) as TextView).setText(it)
                            }
                        }
                        // The sign text and its title are shown together, and only for a non-blank
                        // sign.
                        userInfo.sign?.let {
                            if (!it.isBlank()) {
                                (activity.findCachedViewById(R.id.profile_user_sign) as TextView).setVisibility(View.VISIBLE)
                                (activity.findCachedViewById(R.id.profile_user_sign_title) as TextView).setVisibility(View.VISIBLE)
                                (activity.findCachedViewById(R.id.profile_user_sign) as TextView).setText(it)
                            }
                        }
                        // Both call buttons depend on imId alone: they are shown when it is
                        // present and hidden when it is null.
                        if (userInfo.imId != null) {
                            (activity.findCachedViewById(R.id.button_hitting) as FancyButton).setVisibility(View.VISIBLE)
                            (activity.findCachedViewById(R.id.button_av_call) as FancyButton).setVisibility(View.VISIBLE)
                            val hittingStore = HittingStatusStore.instance
                            // optBoolean returns false when HittingStatusStore's payload has no
                            // entry for this imId, so the default icon is used.
                            val isHitting = hittingStore.payload.optBoolean(userInfo.imId ?: "")
                            if (isHitting) {
                                (activity.findCachedViewById(R.id.button_hitting) as FancyButton)
                                    .setIconResource(2131231241)
                                (activity.findCachedViewById(R.id.button_hitting) as FancyButton)
                                    .setText(activity.getString(2131820985))
                            } else {
                                (activity.findCachedViewById(R.id.button_hitting) as FancyButton)
                                    .setIconResource(2131231243)
                            }
                        } else {
                            (activity.findCachedViewById(R.id.button_hitting) as FancyButton).setVisibility(View.GONE)
                            (activity.findCachedViewById(R.id.button_av_call) as FancyButton).setVisibility(View.GONE)
                        }
                    }
                }
            }

            /* ─────────── TaskActionActivity ─────────── */
            10 -> {
                val activity = target as TaskActionActivity
                val opt = value as TaskActionResult
                when {
                    // The loading indicator follows isLoading before the error and action checks
                    // run.
                    opt.isLoading -> activity.showLoading()
                    else -> activity.dismissLoading()
                }
                val error = opt.error
                if (error != null) {
                    // Both arms of this if end in finish, so every emission received by this
                    // branch closes the activity.
                    activity.finish()
                    ToastUtils.showShort(error.message)
                } else {
                    // Only SIGN_IN, TODAY_FINISH and UNKNOWN show a toast; any other action closes
                    // the screen silently.
                    when (opt.action) {
                        TaskAction.SIGN_IN -> {
                            ToastUtils.showShort(2131821443)
                        }
                        TaskAction.TODAY_FINISH -> {
                            ToastUtils.showShort(2131821444)
                        }
                        TaskAction.UNKNOWN -> {
                            ToastUtils.showShort(2131821445)
                        }
                        else -> {}
                    }
                    activity.finish()
                }
            }

            /* ─────────── MyCoinHistoryFragment ─────────── */
            11 -> {
                val fragment = target as MyCoinHistoryFragment
                val state = value as MyCoinHistoryViewModel.MyCoinHistoryViewState
                // Refresh and load-more are both ended on every emission, whichever of them
                // triggered the request.
                fragment.dismissLoading()
                (fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
                (fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout).finishLoadMore()
                val error = state.error
                // An error shows a toast but does not stop the sections check below, so one state
                // can carry both an error and a list.
                if (error != null) {
                    ToastUtils.showShort(error.message)
                }
                val sections = state.sections
                if (sections != null) {
                    when {
                        // A non-empty list is set on the adapter; an empty list instead marks no
                        // more data and keeps the adapter's current entries.
                        sections.size > 0 -> {
                            fragment.adapter.setList(sections)
                        }
                        else -> {
                            (fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout)
                                .setNoMoreData(true)
                            // On a reload that returns nothing, load-more is switched off and the
                            // footer is set to follow the content.
                            if (state.reload) {
                                (fragment.findCachedViewById(R.id.refreshLayout) as SmartRefreshLayout).apply {
                                    setEnableFooterFollowWhenNoMoreData(true)
                                    setEnableLoadMore(false)
                                }
                            }
                        }
                    }
                }
            }

            /* ─────────── MyCoinHomeFragment ─────────── */
            12 -> {
                val fragment = target as MyCoinHomeFragment
                val coinState = value as CoinState
                fragment.dismissLoading()
                val error = coinState.error
                if (error != null) {
                    // A RechargeLimitReached error sets UserSession.openedFromRechargeLimit before
                    // opening a one-to-one chat with the service_account session.
                    if (error is ApiException.RechargeLimitReached) {
                        // fragment.context is null when the fragment is detached, and that null is
                        // passed on to startP2PSession.
                        val context = fragment.context
                        UserSession.openedFromRechargeLimit = true
                        val mmkv = UserSession.store
                        NimUIKit.startP2PSession(context, "service_account")
                    } else {
                        ToastUtils.showShort(error.message)
                    }
                } else {
                    val summary = coinState.summary
                    if (summary != null) {
                        val balanceView = fragment.findCachedViewById(R.id.tv_mycoin_balance) as TextView
                        // The balance text is built by HumeUtils.buildAmountSpan from the total,
                        // the coin string and the size value 42.0f.
                        balanceView.setText(
                            HumeUtils.buildAmountSpan(
                                summary.totalAmount,
                                fragment.getString(R.string.coin),
                                42.0f
                            )
                        )
                    }
                    val chargeInfos = coinState.chargeInfos
                    if (chargeInfos != null) {
                        // The adapter's list is replaced by chargeInfos, so entries from an
                        // earlier emission are dropped.
                        fragment.chargeAdapter.setList(chargeInfos)
                        // The footer is only ever shown here and never hidden by this branch.
                        fragment.footerView.setVisibility(View.VISIBLE)
                    }
                }
            }

            /* ─────────── UnlockWechatActivity ─────────── */
            13 -> {
                val activity = target as UnlockWechatActivity
                val state = value as UnLockWechatViewModel.UnlockWechatViewState
                when {
                    state.loading -> activity.showLoading()
                    else -> activity.dismissLoading()
                }
                // affinityInfo is checked before err, so an error is only acted on in the
                // ESTABLISHED case or when affinityInfo is null.
                val err = state.error
                val affinityInfo = state.affinityInfo
                if (affinityInfo != null) {
                    when (affinityInfo.thresholdStatus) {
                        ThresholdStatus.NONE -> {
                            // With requestSource "2", the NONE status shows the invite result with
                            // false, and any other source goes to handleAffinityInfo.
                            when (activity.requestSource) {
                                "2" -> activity.showInviteResult(false)
                                else -> activity.handleAffinityInfo(affinityInfo)
                            }
                        }
                        ThresholdStatus.REQUESTED -> {
                            // For a REQUESTED status, only a female user gets the confirm popup;
                            // every other gender sees the already-requested tip.
                            when (UserSession.getGender()) {
                                Gender.FEMALE -> {
                                    val unlockAction = AffinityUnlockAction(activity, affinityInfo)
                                    val loader = UnlockAffinityLoader(activity, affinityInfo)
                                    val popupConfig = PopupConfig()
                                    // The popup cannot be closed with the back key or by touching
                                    // outside, so the user has to pick one of the two buttons.
                                    popupConfig.dismissOnBackPressed = false
                                    popupConfig.dismissOnTouchOutside = false
                                    popupConfig.autoDismiss = true
                                    val msg = activity.getString(2131820589)
                                    val left = activity.getString(2131820557)
                                    val right = activity.getString(2131820544)
                                    // The confirm button runs MessageCallbackDispatcher with 12
                                    // and the loader, and the cancel button runs
                                    // AffinityUnlockAction through ConfirmCancelListener.
                                    val confirmCallback = MessageCallbackDispatcher(12, loader)
                                    val cancelListener = ConfirmCancelListener(unlockAction)
                                    val popupView = ConfirmPopupView(activity, NertcR.layout.popup_confirm)
                                    // The popup is given an empty title and only shows the
                                    // message.
                                    popupView.OooOOo0("", msg, null)
                                    popupView.Oooo0O0 = left
                                    popupView.Oooo0OO = right
                                    popupView.OooOoOO = cancelListener
                                    popupView.OooOoo0 = confirmCallback
                                    popupView.Oooo0oo = false
                                    popupView.OooO0oO_2 = popupConfig
                                    popupView.OooOOO0()
                                }
                                else -> {
                                    activity.showAlreadyRequestedTip()
                                }
                            }
                        }
                        ThresholdStatus.ESTABLISHED -> {
                            // With requestSource "2", the invite result is shown with true even
                            // when an error is present.
                            if (activity.requestSource == "2") {
                                activity.showInviteResult(true)
                            } else if (err != null) {
                                // This arm tests errors with ==, while the branch further down
                                // tests WechatNotFound with is.
                                if (err == ApiException.WechatNotFound) {
                                    activity.showPartnerFillWechatDialog()
                                } else if (err == ApiException.IntimacyInsufficient) {
                                    if (UserSession.getGender() == Gender.FEMALE) {
                                        // imId!! throws if the activity has no imId, and the check
                                        // happens before the notification is built.
                                        val imId = activity.imId!!
                                        // The custom notification goes to the partner's P2P
                                        // session with push and unread counting both off. Its
                                        // content is {"id":4}, and it is sent before the dialog
                                        // opens.
                                        val notification = CustomNotification().apply {
                                            sessionId = imId
                                            sessionType = SessionTypeEnum.P2P
                                            config = CustomNotificationConfig().apply {
                                                enablePush = false
                                                enableUnreadCount = false
                                            }
                                            content = JSONObject().apply { put("id", 4) }.toString()
                                        }
                                        NIMClient.getService(MsgService::class.java).sendCustomNotification(notification)
                                        activity.showAffinityReachedDialog(affinityInfo)
                                    } else {
                                        // A user who is not female gets the unlock dialog with
                                        // false and an UnlockAffinityAction.
                                        activity.showUnlockDialog(false, UnlockAffinityAction(activity, affinityInfo))
                                    }
                                } else {
                                    activity.finish()
                                    ToastUtils.showShort(err.message)
                                }
                            } else {
                                // With no error, both user and wechatInfo must be present;
                                // otherwise the activity is closed.
                                val user = state.user
                                val wechatInfo = state.wechatInfo
                                if (user != null && wechatInfo != null) {
                                    // A male user must confirm an unlock dialog first, while any
                                    // other gender sees the WeChat info directly.
                                    if (UserSession.getGender() == Gender.MALE) {
                                        activity.showUnlockDialog(true, UnlockWechatInfoAction(activity, user, wechatInfo))
                                    } else {
                                        activity.showWechatInfo(user, wechatInfo)
                                    }
                                } else {
                                    activity.finish()
                                }
                            }
                        }
                        else -> {}
                    }
                } else if (err != null) {
                    // With no affinityInfo, a WechatNotFound error opens the fill-in dialog, and
                    // any other error closes the screen and shows its message.
                    when (err) {
                        is ApiException.WechatNotFound -> activity.showPartnerFillWechatDialog()
                        else -> {
                            activity.finish()
                            ToastUtils.showShort(err.message)
                        }
                    }
                }
            }

            /* ─────────── Default: session-related ─────────── */
            else -> {
                val vm = target as SessionUseCase
                // A Map value must hold a Boolean under LoginNewUser, because a missing key makes
                // the cast throw; any value that is not a Map counts as not a first login.
                val firstLogin = if (value is Map<*, *>) value["LoginNewUser"] as Boolean else false
                if (firstLogin && UserSession.getGender() == Gender.MALE) {
                    val mmkv = RemoteSettings.remoteStore
                    // The new-user page flag is set only for a male first login, and only when the
                    // remote kWelcomeCard setting is true; a null remote store counts as false.
                    if (mmkv?.getBoolean("kWelcomeCard", false) ?: false) {
                        UserSession.store?.putBoolean("kShowNewUserPage", true)
                    }
                }
                // The session is refreshed on every emission, whether or not the flag above was
                // written.
                vm.refreshSession()
            }
        }
    }
}
