/*
 * Routes a view click to one of many screen-specific actions. A single View.OnClickListener holds
 * an integer actionId and an untyped target, and onClick switches on the id, casts the target to
 * the type that id expects and runs that screen's handling. The actions range from dismissing or
 * finishing a screen, through building confirm and bottom-list popups, to starting RxJava
 * pipelines on the io scheduler whose subscriptions are bound to a view model with AutoDispose.
 * Between clicks, no state is kept beyond the two constructor values, and each popup gets a fresh
 * PopupConfig.
 */
package com.luck.picture.lib.adapter

import app.analytics2.AnalyticsTracker
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.camera.CustomCameraView
import com.luck.picture.lib.camera.view.CaptureLayout
import com.luck.picture.lib.widget.FolderPopWindow
import com.lxj.xpopup.impl.BottomListPopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.yunxin.nertc.model.UserModel
import com.netease.yunxin.nertc.ui.NERTCVideoCallActivity
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.R as AppR
import com.zalmeza.sanaig.base.BaseActivity
import com.zalmeza.sanaig.im.ContactOnlineDialog
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.ui.av.AVBillActivity
import com.zalmeza.sanaig.ui.av.AVPopupDialog
import com.zalmeza.sanaig.ui.charge.ChargePopupView
import com.zalmeza.sanaig.ui.income.BindAlipayActivity
import com.zalmeza.sanaig.ui.income.BindAlipayTitleListener
import com.zalmeza.sanaig.ui.income.BindWechatActivity
import com.zalmeza.sanaig.ui.income.BindWechatTitleListener
import com.zalmeza.sanaig.ui.income.InComeActivity
import com.zalmeza.sanaig.ui.income.InComeHomeFragment
import com.zalmeza.sanaig.ui.income.WithDrawResultFragment
import com.zalmeza.sanaig.ui.invite.BindInviteCodeActivity
import com.zalmeza.sanaig.ui.invite.BindInviteCodeConsumer
import com.zalmeza.sanaig.ui.invite.BindInviteRequestMapper
import com.zalmeza.sanaig.ui.invite.BindInviteResultConsumer
import com.zalmeza.sanaig.ui.invite.MyInviteCodeActivity
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.ProfileFragment
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecActivity
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecConsumer
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.ui.setting.AboutActivity
import com.zalmeza.sanaig.ui.setting.BeautySettingActivity
import com.zalmeza.sanaig.ui.setting.LogoutActivity
import com.zalmeza.sanaig.ui.setting.SettingActivity
import com.zalmeza.sanaig.ui.splash.WelcomeDialog
import com.zalmeza.sanaig.utils.ui.BottomInputDialog
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.AutoDispose
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import com.zalmeza.sanaig.library.model.ImageSize
import kotlin.math.abs
import app.session.AppPrefs
import app.session.RemoteSettings
import app.session.UserSession

/**
 * The caller must pair each actionId with a target of the matching type. The cast runs on every
 * click, so a mismatched pair throws ClassCastException when the view is tapped, not when the
 * listener is built.
 */
class OooO00o_2(val actionId: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            // 0 to 2 are PictureSelector's own handlers, private to the library; nothing builds
            // these kinds, so the click is only matched to its view.
            0 -> target as PictureImageGridAdapter
            // Even with no further work, a target of the wrong type still throws here, as for case
            // 0.
            1 -> target as CustomCameraView
            2 -> target as CaptureLayout
            3 -> (target as FolderPopWindow).dismiss()
            // Delegates to a static method on MsgViewHolderBase, passing both the holder and the
            // clicked view.
            4 -> MsgViewHolderBase.OooO0O0(target as MsgViewHolderBase, view)
            5 -> {
                val dialog = target as ContactOnlineDialog
                // The dialog's onConfirm callback runs before OooO0O0 is called on the dialog, so
                // the callback still sees the dialog in its current state.
                dialog.onConfirm.invoke()
                dialog.OooO0O0()
            }
            6 -> (target as AVBillActivity).finish()
            7 -> (target as AVPopupDialog).OooO0O0()
            8 -> (target as ChargePopupView).dismiss()
            9 -> {
                val target9 = target as BindAlipayActivity
                val tag = "\u4f60\u5b9e\u540d\u8ba4\u8bc1\u7684\u8eab\u4efd\u8bc1"
                val kRealName = "kRealName"
                val desc = "\u8bf7\u786e\u8ba4\u624b\u673a\u767b\u5f55\u7684\u652f\u4ed8\u5b9d\u7ed1\u5b9a\u7684\u8eab\u4efd\u8bc1\u662f %s\uff0c\u5982\u679c\u4e0d\u662f\u5c06\u65e0\u6cd5\u5151\u6362"
                // When store is null or has no kRealName entry, s is null and the fallback text in
                // tag fills the %s slot of desc.
                val mmkv = UserSession.store
                val s = mmkv?.getString(kRealName, null)
                val content = java.lang.String.format(desc, *arrayOf<Any?>(s ?: tag))
                // The popup is configured through its fields and OooOOo0 first; OooOOO0 is called
                // only after every field is set, so the popup has its full configuration when that
                // call runs.
                val bindPopListener = PopupConfig()
                val title = target9.getString(2131820559)
                val string = target9.getString(2131820546)
                val string2 = target9.getString(2131820783)
                val rxCallbackHandler = BindAlipayTitleListener(target9)
                val callback = RxCallbackHandler(12)
                // Unlike case 19, this popup is built with the popup_confirm layout from the R of
                // the nertc ui package.
                val viewF = ConfirmPopupView(target9, R.layout.popup_confirm)
                viewF.OooOOo0(title, content, null)
                viewF.Oooo0O0 = string
                viewF.Oooo0OO = string2
                viewF.OooOoOO = callback
                viewF.OooOoo0 = rxCallbackHandler
                viewF.Oooo0oo = false
                viewF.OooO0oO_2 = bindPopListener
                viewF.OooOOO0()
            }
            10 -> {
                // Mirrors case 9 field for field. It differs only in the desc text, the
                // BindWechatTitleListener and RxCallbackHandler(13) in place of 12.
                val target10 = target as BindWechatActivity
                val tag = "\u4f60\u5b9e\u540d\u8ba4\u8bc1\u7684\u8eab\u4efd\u8bc1"
                val kRealName = "kRealName"
                val desc = "\u8bf7\u786e\u8ba4\u624b\u673a\u767b\u5f55\u7684\u5fae\u4fe1\u7ed1\u5b9a\u7684\u8eab\u4efd\u8bc1\u662f %s\uff0c\u5982\u679c\u4e0d\u662f\u5c06\u65e0\u6cd5\u5151\u6362"
                val mmkv = UserSession.store
                val s = mmkv?.getString(kRealName, null)
                val content = java.lang.String.format(desc, *arrayOf<Any?>(s ?: tag))
                val bindPopListener = PopupConfig()
                val title = target10.getString(2131820559)
                val string = target10.getString(2131820546)
                val string2 = target10.getString(2131820783)
                val rxCallbackHandler = BindWechatTitleListener(target10)
                val callback = RxCallbackHandler(13)
                val viewF = ConfirmPopupView(target10, R.layout.popup_confirm)
                viewF.OooOOo0(title, content, null)
                viewF.Oooo0O0 = string
                viewF.Oooo0OO = string2
                viewF.OooOoOO = callback
                viewF.OooOoo0 = rxCallbackHandler
                viewF.Oooo0oo = false
                viewF.OooO0oO_2 = bindPopListener
                viewF.OooOOO0()
            }
            11 -> {
                val fragment = target as InComeHomeFragment
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity when the click arrives.
                val activity = fragment.requireActivity()
                // Any other host activity makes the click do nothing.
                if (activity is InComeActivity) {
                    activity.navigateToRealNameAuth(false, fragment)
                }
            }
            // activity is null when the fragment is detached, in which case nothing is finished.
            12 -> (target as WithDrawResultFragment).activity?.finish()
            13 -> {
                val bindInviteCodeActivity = target as BindInviteCodeActivity
                // The keyboard is hidden before the code is read, whether or not the code turns
                // out to be valid.
                KeyboardHelper.hideSoftInput(bindInviteCodeActivity)
                // Surrounding whitespace is dropped, so " ab12cd " becomes "ab12cd" (six
                // characters) and is submitted, while "abc12" falls through to the dialog.
                val inviteCodeStr = bindInviteCodeActivity.findViewById<EditText>(AppR.id.et_invite_code).text.toString().trim()
                // Only a non-empty code of exactly six characters is submitted
                if (inviteCodeStr.isNotEmpty() && inviteCodeStr.length == 6) {
                    val viewModel = bindInviteCodeActivity.viewModel
                    // The code is emitted on the io scheduler, passed through
                    // BindInviteCodeConsumer as a side effect, then mapped by
                    // BindInviteRequestMapper to a further ObservableSource whose items reach
                    // BindInviteResultConsumer.
                    val request = Observable.just(inviteCodeStr).subscribeOn(Schedulers.io())
                        .doOnNext(BindInviteCodeConsumer(viewModel, 1))
                        .flatMap { BindInviteRequestMapper(viewModel, 1).apply(it) as ObservableSource<Any> }
                    // Binding to the view model's scope ties the subscription to that scope rather
                    // than to the click.
                    AutoDispose.autoDisposable<Any>(viewModel).apply(request)
                        .subscribe(BindInviteResultConsumer(viewModel, 1))
                } else {
                    // Shown for any code whose trimmed length is not six, including an empty
                    // field.
                    BaseActivity.showConfirmDialog(bindInviteCodeActivity, "请输入正确的邀请码")
                }
            }
            14 -> (target as MyInviteCodeActivity).copyInviteCode()
            16 -> {
                val fragment = target as ProfileFragment
                fragment.startActivity(Intent(fragment.requireActivity(), BeautySettingActivity::class.java))
            }
            17 -> {
                val audioRecActivity = target as ProfileAudioRecActivity
                // The recording is completed before recordFile is read, so the file checked below
                // is the one this stop produced.
                audioRecActivity.audioRecorder.completeRecord(false)
                val viewModel = audioRecActivity.viewModel
                val file = viewModel.recordFile
                // With no record file nothing is uploaded and no callback runs.
                if (file != null) {
                    val upload = Observable.just(file).subscribeOn(Schedulers.io())
                        .doOnNext(ProfileAudioRecConsumer(viewModel, 0))
                        .flatMap(com.netease.nim.uikit.business.session.module.input.OooO00o_2(5, viewModel, file))
                    // The upload's URL (RxCallbackHandler 11) becomes the voice sign.
                    val request = upload.map(RxCallbackHandler(11))
                        .flatMap(MessageCallbackDispatcher(3, viewModel))
                    // Success goes to ProfileAudioRecConsumer(viewModel, 1) and errors to
                    // ProfileAudioMultiHandler(0, viewModel).
                    AutoDispose.autoDisposable<Any>(viewModel).apply(request)
                        .subscribe(ProfileAudioRecConsumer(viewModel, 1), ProfileAudioMultiHandler(0, viewModel))
                }
            }
            18 -> {
                val profileActivity = target as ProfileActivity
                val userId = profileActivity.user?.id
                // user_id is added only when the profile's user exists and has a non-empty id;
                // otherwise the event carries just the_source.
                val params = mutableMapOf("the_source" to "profile")
                if (!userId.isNullOrEmpty()) {
                    params["user_id"] = userId
                }
                AnalyticsTracker.trackEvent("av_click_button", params)
                val affinity = profileActivity.affinity
                // With no affinity value the same tip is shown as for too low an affinity, but no
                // av_call_fail event is sent.
                if (affinity == null) {
                    val tip = String.format(
                        profileActivity.getString(AppR.string.no_enough_affinity_tip),
                        RemoteSettings.minAffinity
                    )
                    ToastUtils.showShort(tip)
                } else {
                    runCatching {
                        // The check uses a tolerance of 1e-7. With a minimum of 10, an affinity of
                        // 9.99999995 gives a diff of -5e-8, inside the tolerance, so the call
                        // proceeds; 9.9 gives -0.1 and shows the tip.
                        val diff = affinity.toDouble() - RemoteSettings.minAffinity
                        // The call is allowed when the affinity reaches the required value
                        if (!(abs(diff) <= 1e-07) && !(diff > 0.0)) {
                            AnalyticsTracker.trackEvent("av_call_fail", mutableMapOf("reason" to "affinity"))
                            val tip = String.format(
                                profileActivity.getString(AppR.string.no_enough_affinity_tip),
                                RemoteSettings.minAffinity
                            )
                            ToastUtils.showShort(tip)
                        } else {
                            val model = UserModel()
                            // The original-size avatar, or null when the user has none.
                            model.avatar = profileActivity.user?.getAvatarUrl(ImageSize.ORIGINAL)
                            // Each field is null when the profile has no user loaded.
                            model.imAccid = profileActivity.user?.imId
                            model.nickname = profileActivity.user?.userName
                            // Only the wechat channel with video calls disabled goes straight to
                            // an audio call. Every other combination offers a choice in a bottom
                            // list.
                            if (AppPrefs.channel == "wechat" && !AppPrefs.isVideoCallEnabled()) {
                                NERTCVideoCallActivity.startAudioCallOther(profileActivity, model)
                            } else {
                                val bindPopListener = PopupConfig()
                                // The two option labels are read from string resources in this
                                // order and passed to the list popup as its items.
                                val options = arrayOf(
                                    profileActivity.getString(2131821537),
                                    profileActivity.getString(2131820659)
                                )
                                // The selection listener receives the activity and the prepared
                                // UserModel, so the chosen entry acts on the same callee built
                                // above.
                                val selectListener = com.netease.nim.uikit.business.session.module.input.OooO00o_2(
                                    6,
                                    profileActivity,
                                    model
                                )
                                val listView = BottomListPopupView(profileActivity)
                                listView.Oooo000 = ""
                                listView.Oooo00O = options
                                listView.Oooo00o = null
                                listView.Oooo0O0 = -1
                                listView.Oooo0 = selectListener
                                listView.OooO0oO_2 = bindPopListener
                                listView.OooOOO0()
                            }
                        }
                    }
                }
            }
            19 -> {
                val logoutActivity = target as LogoutActivity
                // The delete_account event is sent when the button is tapped, before the user
                // answers the confirm popup.
                AnalyticsTracker.trackEvent("delete_account", null)
                val bindPopListener = PopupConfig()
                val title = logoutActivity.getString(2131820559)
                val content = logoutActivity.getString(2131821077)
                val string = logoutActivity.getString(2131820546)
                val string2: String = logoutActivity.getString(2131820548)
                val rxCallbackHandler = ProfileAudioMultiHandler(7, logoutActivity)
                val callback = SwitchCallback(15)
                // Built with layout id 0 rather than the popup_confirm layout used in cases 9 and
                // 10.
                val viewF = ConfirmPopupView(logoutActivity, 0)
                viewF.OooOOo0(title, content, null)
                viewF.Oooo0O0 = string
                viewF.Oooo0OO = string2
                // SwitchCallback(15) and ProfileAudioMultiHandler(7, logoutActivity) are assigned
                // to the same two fields that RxCallbackHandler and the title listeners fill in
                // cases 9 and 10.
                viewF.OooOoOO = callback
                viewF.OooOoo0 = rxCallbackHandler
                viewF.Oooo0oo = false
                viewF.OooO0oO_2 = bindPopListener
                viewF.OooOOO0()
            }
            20 -> {
                val settingActivity = target as SettingActivity
                settingActivity.startActivity(Intent(settingActivity, AboutActivity::class.java))
            }
            21 -> {
                val dialog = target as WelcomeDialog
                // As in case 5, the dialog's callback runs before OooO0O0 is called on it.
                dialog.onAccept.invoke()
                dialog.OooO0O0()
            }
            else -> (target as BottomInputDialog).OooO0O0()
        }
    }
}
