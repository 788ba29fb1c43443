/*
 * Routes each value emitted to this observer to one of several screens, view models or a use case,
 * chosen by the integer fixed when the dispatcher is built. The index decides how both `target`
 * and `value` are cast, so the index, the object passed in and the type of the observed data must
 * match; a mismatch throws ClassCastException when the first value arrives, not at construction.
 * Most screen branches follow the same order: update the loading indicator, report any error, then
 * push data into an adapter or views. Any index outside 0 to 13 falls into the final branch, which
 * treats `target` as a SessionUseCase.
 */
package com.zalmeza.sanaig.ui.income

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.ConfirmPopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.SLocation
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.ui.income.adapter.InComeMonthlyAdapter
import com.zalmeza.sanaig.ui.income.adapter.WithDrawListAdapter
import com.zalmeza.sanaig.ui.login.LoginActionViewState
import com.zalmeza.sanaig.ui.login.LoginHomeFragment
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.main.message.AffinityContactFragment
import com.zalmeza.sanaig.ui.main.message.AffinityContactResult
import com.zalmeza.sanaig.ui.main.message.FavContactFragment
import com.zalmeza.sanaig.ui.main.message.FavContactViewState
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecActivity
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.main.task.TaskFragment
import com.zalmeza.sanaig.ui.main.task.TaskViewState
import com.zalmeza.sanaig.ui.main.task.adapter.TaskAdapter
import com.zalmeza.sanaig.ui.mycoin.CoinState
import com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel
import com.zalmeza.sanaig.ui.setting.SettingActivity
import com.zalmeza.sanaig.ui.setting.SettingViewState
import com.zalmeza.sanaig.base.BaseActivity
import com.zalmeza.sanaig.ui.wechat.OpenWechatEditorAction
import com.zalmeza.sanaig.ui.wechat.StopSingleCertAction
import com.zalmeza.sanaig.ui.wechat.StopSingleCertActivity
import com.zalmeza.sanaig.ui.wechat.StopSingleCertPopupListener
import com.zalmeza.sanaig.ui.wechat.StopSingleCertViewModel
import com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel
import com.zalmeza.sanaig.ui.wechat.UnlockWechatActivity
import com.zalmeza.sanaig.usecase.SessionUseCase
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import app.session.UserSession

/**
 * Shared observer that forwards a changed value to the screen selected by [caseIndex].
 */
class CallbackDispatcher(@JvmField val caseIndex: Int, @JvmField val target: Any) : Observer<Any?> {
    /**
     * Each branch casts `target` and `value` to the pair of types it expects and returns as soon
     * as it has handled the value, so no branch ever runs another branch's code.
     */
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                val self = target as BindAlipayActivity
                val state = value as BindAlipayViewState

                // Loading is dismissed before any check, so the indicator is cleared even when an
                // error ends the branch early.
                self.dismissLoading()
                val error = state.error
                // The checks run in priority order: an error wins over auth info, and auth info
                // wins over bindSuccess. A state carrying several of these triggers only the
                // first.
                if (error != null) {
                    ToastUtils.showShort(error.message)
                    return
                }
                val ah = state.authInfo
                val authContent = ah?.content
                if (authContent != null) {
                    // Work on the auth content runs on a new thread rather than the observer's
                    // thread; the Runnable is built by OooOO0O_2 from selector 17, the activity
                    // and the content.
                    Thread(androidx.camera.core.impl.OooOO0O_2(17, self, authContent)).start()
                    return
                }
                if (state.bindSuccess) {
                    // -1 is Activity.RESULT_OK, so the screen that started this activity for a
                    // result sees the binding as successful.
                    self.setResult(-1)
                    self.finish()
                    return
                }
                return
            }
            1 -> {
                val self = target as BindWechatActivity
                val state = value as BindWechatViewState

                self.dismissLoading()
                // `let` returns the Unit from showShort, which is non-null, so the `run` block
                // executes only when `error` is null. An error therefore suppresses the success
                // handling.
                state.error?.let { ToastUtils.showShort(it.message) }
                    ?: run {
                        if (state.bindSuccess) {
                            self.setResult(-1)
                            self.finish()
                        }
                    }
                return
            }
            2 -> {
                val self = target as InComeMonthlyFragment
                val state = value as InComeMonthlyViewState

                // Unlike the two bind branches, this one drives the indicator both ways: it shows
                // it while loading and hides it otherwise.
                if (state.isLoading) {
                    self.showLoading()
                } else {
                    self.dismissLoading()
                }

                // The refresh header is finished on every emission, including one that is still
                // loading. requireView throws if the fragment's view does not exist yet.
                val refreshLayout = self.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                refreshLayout.finishRefresh()

                val error = state.error
                if (error != null) {
                    ToastUtils.showShort(error.message)
                    return
                }
                // A null list leaves the adapter as it was. A non-null list, even an empty one, is
                // passed to setList.
                state.list?.let { list ->
                    self.adapter.setList(list)
                }
                return
            }
            3 -> {
                val self = target as WithDrawListFragment
                val state = value as WithDrawListViewState

                self.dismissLoading()
                // The error does not end the branch here, so one state can both show a toast and
                // update the list.
                state.error?.let { ToastUtils.showShort(it.message) }
                state.list?.let { list ->
                    self.adapter.setList(list)
                }
                return
            }
            4 -> {
                val self = target as LoginHomeFragment
                val state = value as LoginActionViewState

                // Only loading and errors are handled. An error appears in a confirm dialog on the
                // fragment rather than a toast.
                val isLoading = state.isLoading
                if (isLoading) {
                    self.showLoading()
                } else if (!isLoading) {
                    self.dismissLoading()
                }

                state.error?.let { self.showConfirm(it.message) }
                return
            }
            5 -> {
                val self = target as AffinityContactFragment
                val result = value as AffinityContactResult

                // Pull-to-refresh is finished only once loading has ended: a result that has
                // neither succeeded nor failed is still loading.
                if (!result.succeed && result.throwable == null) {
                    self.showLoading()
                } else {
                    self.dismissLoading()
                    self.requireView()
                        .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }

                val error = result.throwable
                if (error != null) {
                    ToastUtils.showShort(error.message)
                }

                // An empty user list is skipped, so the adapter keeps showing the previous
                // contacts instead of being cleared.
                result.users?.let { users ->
                    if (users.isNotEmpty()) {
                        self.adapter.setList(users)
                    }
                }
                return
            }
            6 -> {
                val self = target as FavContactFragment
                val state = value as FavContactViewState

                // Same loading rule as the affinity contacts: a state that has neither succeeded
                // nor carries a throwable counts as still loading.
                if (!state.succeed && state.throwable == null) {
                    self.showLoading()
                } else {
                    self.dismissLoading()
                    self.requireView()
                        .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                }

                val error = state.throwable
                if (error != null) {
                    ToastUtils.showShort(error.message)
                }

                // As with affinity contacts, empty data leaves the adapter's current rows in
                // place.
                state.data?.let {
                    if (it.isNotEmpty()) {
                        self.adapter.setList(it)
                    }
                }
                return
            }
            7 -> {
                val self = target as ProfileAudioRecActivity
                val duration = value as Int?

                self.findViewById<TextView>(R.id.rec_duration).text = "${duration}秒"
                return
            }
            8 -> {
                val self = target as EditProfileActivity
                val user = value as User?

                user ?: return
                self.findViewById<TextView>(R.id.profile_user_name).text = user.userName
                self.findViewById<TextView>(R.id.profile_user_birth).text = user.birthday
                self.findViewById<TextView>(R.id.profile_user_height).text = user.heightDesc
                self.findViewById<TextView>(R.id.profile_user_weight).text = user.weightDesc
                self.findViewById<TextView>(R.id.profile_user_occupation).text = user.occupation
                self.findViewById<TextView>(R.id.profile_salary).text = user.monthlySalary
                // `education` may be null. The safe call then sets the text to null.
                self.findViewById<TextView>(R.id.profile_education).text = user.education?.desc
                self.findViewById<TextView>(R.id.profile_user_hometown).text = user.homeTownDesc
                // The remaining fields are handled by setters defined on the activity, not written
                // straight into views.
                self.setRealPeopleAuth(user.realPeopleAuth)
                self.setSign(user.sign)
                self.setHitting(user.hitting)
                self.setVoiceSign(user.voiceSign)
                return
            }
            9 -> {
                val self = target as TaskFragment
                val state = value as TaskViewState

                // Finishing the refresh and updating the navigation happen only after loading has
                // ended.
                if (state.isLoading) {
                    self.showLoading()
                } else {
                    self.dismissLoading()
                    self.requireView()
                        .findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                        .finishRefresh()
                    val activity = self.requireActivity()
                    if (activity is MainActivity) {
                        val nav = activity.navigationController
                        // The task count goes to the host's navigation controller at index 2. This
                        // runs only when the host is a MainActivity, so any other host skips it.
                        nav.navigate(2, state.taskCount)
                    }
                }

                state.error?.let { ToastUtils.showShort(it.message) }

                val sections = state.sections
                if (!sections.isNullOrEmpty()) {
                    // A null or empty section list leaves the adapter unchanged.
                    self.taskAdapter.value.setList(sections)
                }
                return
            }
            10 -> {
                val self = target as MyCoinViewModel
                val error = value as Throwable?

                self.postState(CoinState(error))
                return
            }
            11 -> {
                val self = target as SettingActivity
                val state = value as SettingViewState

                if (state.loading) {
                    self.showLoading()
                } else {
                    self.dismissLoading()
                }

                state.error?.let {
                    // A BadRequestError shows a fixed string resource in place of the server
                    // message. Any other error shows its own message.
                    if (it is ApiException.BadRequestError) {
                        BaseActivity.showConfirmDialog(self, self.getString(2131820926))
                    } else {
                        BaseActivity.showConfirmDialog(self, it.message)
                    }
                }

                // After an update the switch is re-read from the session store. A missing store
                // makes the comparison `null == true`, which is false, so the switch ends up
                // unchecked.
                if (state.updated) {
                    self.binding.switchHomeTownLocation.setChecked(
                        UserSession.store?.getBoolean(
                            "kUseHomeTownLocation",
                            false
                        ) == true
                    )
                }
                return
            }
            12 -> {
                val self = target as StopSingleCertActivity
                val state = value as StopSingleCertViewModel.StopSingleCertViewState

                if (state.loading) {
                    self.showLoading()
                } else {
                    self.dismissLoading()
                }

                state.error?.let {
                    // Insufficient balance gets its own title and a message naming the cost. The
                    // cost comes from `extraText`, filled by an earlier certInfo, with a literal
                    // fallback when none has arrived yet.
                    if (it is ApiException.InsufficientBalance) {
                        val title = "金币不足"
                        val message =
                            "申请脱单证书需要消耗 ${self.extraText ?: "201314"} 金币，当前金币不足，申请脱单证书失败。你可以完成任务获得奖励金币。"
                        StopSingleCertActivity.showConfirmPopup(self, title, message)
                    } else {
                        StopSingleCertActivity.showConfirmPopup(self, "", it.message ?: "")
                    }
                }

                val info = state.certInfo
                if (info != null) {
                    // The cost is stored before any branch, so the popups below and any later
                    // balance error show it.
                    self.extraText = info.cost
                    // If the certificate is already paid for, the show screen opens directly with
                    // the user model and the threshold flag.
                    if (info.paid) {
                        self.openShowActivity(self.buildUserModel(), info.thresholdReached)
                    } else {
                        val msg = StringBuilder()
                            .append("在")
                            .append(self.getString(R.string.app_name))
                            .append("平台成功找到有缘人之后，可以申请平台脱单证书作为纪念。\n")
                            .append("需要先达到解锁亲密度之后，由女方发起申请，需要消耗女方金币。")
                            .toString()

                        // The text is built just above and contains both markers, so `indexOf`
                        // cannot return -1 here.
                        val ss = SpannableString(msg)
                        val start = msg.indexOf("由女方", 0)
                        // `lastIndexOf` finds the start of the three-character marker, and +3
                        // moves past its comma. The bold span therefore runs from the start of
                        // "由女方" through that comma.
                        val end = msg.lastIndexOf("申请，") + 3
                        ss.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            end,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )

                        // There are three outcomes: threshold reached and the user is female gives
                        // an apply/cancel popup; threshold reached otherwise gives an
                        // informational popup with the bold text; threshold not reached gives a
                        // failure popup with the same text.
                        if (info.thresholdReached) {
                            if (UserSession.getGender() == Gender.FEMALE) {
                                val action = StopSingleCertAction(self)

                                val cancelText = "暂不申请"
                                // The OK button label embeds the cost, using the same fallback as
                                // the balance error.
                                val okText = String.format(
                                    "申请，扣除金币 %s ",
                                    self.extraText ?: "201314"
                                )

                                val content = "恭喜你在" +
                                        self.getString(R.string.app_name) +
                                        "平台找到有缘人，茫茫人海，遇到心动的人不容易。好好珍惜彼此，一起走下去！"

                                // The popup can be closed by tapping outside or pressing back. It
                                // is also given a StopSingleCertPopupListener bound to this
                                // activity.
                                val popupConfig = PopupConfig().apply {
                                    dismissOnTouchOutside = true
                                    dismissOnBackPressed = true
                                    listener = StopSingleCertPopupListener(self)
                                }

                                // The confirm handler is built by OooO00o_2 from selector 3, the
                                // activity and the apply action. The cancel handler is a
                                // MessageCallbackDispatcher with case 11 on the same activity.
                                val confirmDispatcher =
                                    com.netease.nimlib.d.b.h.OooO00o_2(3, self, action)
                                val cancelDispatcher =
                                    MessageCallbackDispatcher(11, self)

                                ConfirmPopupView(
                                    self,
                                    com.netease.yunxin.nertc.ui.R.layout.popup_confirm
                                ).apply {
                                    // Title, content, button texts, handlers and config are all
                                    // assigned before OooOOO0() is called at the end of the block.
                                    OooOOo0("脱单证书", content, null)
                                    Oooo0O0 = cancelText
                                    Oooo0OO = okText
                                    OooOoOO = cancelDispatcher
                                    OooOoo0 = confirmDispatcher
                                    Oooo0oo = false
                                    OooO0oO_2 = popupConfig
                                    OooOOO0()
                                }
                            } else {
                                StopSingleCertActivity.showConfirmPopup(
                                    self,
                                    "申请脱单证书",
                                    ss
                                )
                            }
                        } else {
                            StopSingleCertActivity.showConfirmPopup(
                                self,
                                "亲密度不足申请失败",
                                ss
                            )
                        }
                    }
                }

                // This check runs after the certInfo handling and independently of it, opening the
                // show screen with the threshold flag set to true.
                if (state.success) {
                    self.openShowActivity(self.buildUserModel(), true)
                }
                return
            }
            13 -> {
                val self = target as UnlockWechatActivity
                val state = value as UnLockWechatViewModel.WechatViewState

                if (state.loading) {
                    self.showLoading()
                } else {
                    self.dismissLoading()
                }

                val error = state.error
                if (error != null) {
                    // An error whose message is null shows the popup with an empty message. The
                    // error also skips the wechat info entirely.
                    self.showCancelablePopup(message = error.message ?: "")
                } else {
                    state.wechatInfo?.let { wechat ->
                        if (wechat.wechat.isBlank()) {
                            self.showWechatEditorPopup(
                                "",
                                "你还没有填写微信号，请在个人资料页面填写。",
                                "去设置",
                                OpenWechatEditorAction(self)
                            )
                        } else {
                            self.showAffinityPickerPrompt()
                        }
                    }
                }
                return
            }
            else -> {
                // Every index not matched above lands here. The location, null included, is handed
                // to the use case.
                val useCase = target as SessionUseCase
                val location = value as SLocation?
                useCase.location = location
                return
            }
        }
        return
    }
}
