/*
 * Routes every click through one listener. The integer `type` picks a branch, and `target` is cast
 * to the screen, dialog or adapter that branch needs. Branches retry paging, request camera or
 * location permission, start a video call or a support chat, log analytics, route to the unlock
 * page, toggle audio playback, pick a payment platform, or close a dialog. `type` and `target`
 * have to match, because a non-nullable cast of the wrong object throws ClassCastException. Any
 * `type` not listed, such as 3, 10 or anything above 17, falls to the last branch and expects an
 * UnlockDialog.
 */
package app.ui.events

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter
import com.luck.picture.lib.camera.view.CaptureLayout
import com.lxj.xpopup.core.BasePopupView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.yunxin.nertc.model.UserModel
import com.netease.yunxin.nertc.ui.NERTCVideoCallActivity
import com.wynsbin.vciv.VerificationCodeInputView
import com.zalmeza.sanaig.databinding.FragmentLoginBasicinfoBinding
import com.zalmeza.sanaig.library.model.WalletPlatform
import com.zalmeza.sanaig.library.utils.STopTipPopupView
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthActivity
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthPermissionCallback
import com.zalmeza.sanaig.ui.av.AVBillActivity
import com.zalmeza.sanaig.ui.av.AVPopupDialog
import com.zalmeza.sanaig.ui.income.InComeActivity
import com.zalmeza.sanaig.ui.income.WithDrawDetailFragment
import com.zalmeza.sanaig.ui.login.BasicInfoFragment
import com.zalmeza.sanaig.ui.main.feed.FeedFragment
import com.zalmeza.sanaig.ui.main.feed.PermissionCallback
import com.zalmeza.sanaig.ui.main.profile.ProfileFragment
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecActivity
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.ui.mycoin.widget.RechargeDialog
import com.zalmeza.sanaig.ui.popup.RealPeopleAuthPopUp
import com.zalmeza.sanaig.ui.setting.SettingActivity
import com.zalmeza.sanaig.ui.wechat.UnlockDialog
import app.analytics2.AnalyticsTracker
import app.session.UserSession
import kotlin.jvm.internal.Ref
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import com.chad.library.adapter.base.loadmore.LoadMoreStatus as LoadState
import com.chad.library.adapter.base.module.BaseLoadMoreModule as ContactOnlineCallback
import com.lxj.xpopup.core.PopupInfo as PopupConfig

/**
 * Both values are fixed at construction, so each instance handles a single kind of click for a
 * single object.
 */
class ClickHandler(val type: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Switch back to loading after a failed or completed load
                val callback = target as ContactOnlineCallback
                // The status is read once; only Fail or Complete move the module back to loading,
                // and any other status is left as it is.
                val state = callback.loadMoreStatus
                if (state == LoadState.Fail) {
                    val loading = LoadState.Loading
                    if (state != loading) {
                        callback.loadMoreToLoading()
                    }
                } else if (state == LoadState.Complete) {
                    val loading = LoadState.Loading
                    if (state != loading) {
                        callback.loadMoreToLoading()
                    }
                }
            }
            1 -> {
                // The preview adapter's image tap goes back, as its activity's back press does.
                target as PictureSimpleFragmentAdapter?
                (v?.context as? Activity)?.onBackPressed()
            }
            2 -> {
                // The capture buttons' handlers are private to PictureSelector; nothing builds this
                // kind, so the tap is only matched to its layout.
                target as CaptureLayout?
            }
            4 -> {
                // The input view itself goes to the static helper; the clicked view `v` is not
                // passed on.
                VerificationCodeInputView.OooO0O0(target as VerificationCodeInputView?)
            }
            5 -> {
                val activity = target as RealPeopleAuthActivity
                // The ref lets the permission callback reach the hint popup; it stays null when
                // both permissions are already granted.
                val popupRef = Ref.ObjectRef<BasePopupView?>()
                // Show the permission hint only while the permissions are still missing
                if (!PermissionUtils.isGranted(
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                ) {
                    val config = PopupConfig()
                    val popupView: BasePopupView = STopTipPopupView(
                        activity,
                        "\u771f\u4eba\u8ba4\u8bc1\u9700\u8981\u76f8\u673a\u6743\u9650\u62cd\u6444\u4eba\u8138\u4ee5\u53ca\u5b58\u50a8\u6743\u9650\u4e0a\u4f20"
                    )
                    // A fresh PopupConfig is set on the popup's OooO0oO_2 field before the popup
                    // is stored in the ref.
                    popupView.OooO0oO_2 = config
                    popupRef.element = popupView
                }
                val permissions = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                val permissionUtils = PermissionUtils.permission(*permissions)
                // The callback gets the activity and the same ref, so it sees whichever popup was
                // or was not built above.
                permissionUtils.callback(RealPeopleAuthPermissionCallback(activity, popupRef))
                permissionUtils.request()
                // The request is issued before this line runs; the safe call skips it when no
                // popup was built.
                popupRef.element?.OooOOO0()
            }
            6 -> {
                (target as AVBillActivity).loadData()
            }
            7 -> {
                val dialog = target as AVPopupDialog
                val user = dialog.user
                val id = user.id
                // The tracked map holds only the user id, for example {"user_id": id}, and it is
                // logged before the call starts.
                AnalyticsTracker.trackEvent("av_click_popup", mutableMapOf("user_id" to id))
                val model = UserModel()
                // Only the IM account is set on the model; every other UserModel field keeps its
                // default.
                model.imAccid = user.imId
                NERTCVideoCallActivity.startCallOther(dialog.context, model)
                // The dialog's OooO0O0 runs only after the call screen has been launched.
                dialog.OooO0O0()
            }
            8 -> {
                val fragment = target as WithDrawDetailFragment
                val activity: FragmentActivity = fragment.requireActivity()
                // Only an InComeActivity host navigates; under any other host the click does
                // nothing.
                if (activity is InComeActivity) {
                    activity.navigateToRealNameAuth(false, fragment)
                }
            }
            9 -> {
                val fragment = target as BasicInfoFragment
                // `v!!` throws if onClick receives a null view, so this branch needs a real
                // clicked view.
                v!!.requestFocus()
                // The binding has to be non-null, so the fragment's view must exist; the cast
                // gives access to etUsername.
                val binding = fragment.binding!!
                // The keyboard is hidden from the username field before the view model submits.
                KeyboardHelper.hideSoftInput((binding as FragmentLoginBasicinfoBinding).etUsername)
                fragment.viewModel.submit()
            }
            11 -> {
                val fragment = target as FeedFragment
                val permissions = arrayOf("android.permission.ACCESS_FINE_LOCATION")
                val permissionUtils = PermissionUtils.permission(*permissions)
                permissionUtils.callback(PermissionCallback(fragment))
                permissionUtils.request()
            }
            12 -> {
                val fragment = target as ProfileFragment
                // Fragment.getContext can be null when the fragment is detached, and the value is
                // passed on unchecked.
                val context = fragment.context
                // Same steps as branch 17: the chat restriction is cleared, then the support
                // session opens.
                UserSession.restrictChat = false
                NimUIKit.startP2PSession(context, "support01")
            }
            13 -> {
                val activity = target as ProfileAudioRecActivity
                // Only ImageView clicks toggle anything; the icon is swapped to match the new
                // playback state.
                if (v is ImageView) {
                    if (activity.audioPlayer.isPlaying) {
                        activity.audioPlayer.stop()
                        v.setImageResource(2131231271)
                    } else {
                        activity.audioPlayer.start(3)
                        v.setImageResource(2131231269)
                    }
                }
            }
            14 -> {
                val activity = target as ProfileActivity
                val imId = activity.user?.imId
                val userId = activity.user?.id
                // Tracking and routing need both ids, so a null user or either id missing makes
                // the click do nothing.
                if (userId != null && imId != null) {
                    // The tracked map becomes {"the_source": "profile", "user_id": userId}.
                    val params = mutableMapOf("the_source" to "profile")
                    params["user_id"] = userId
                    AnalyticsTracker.trackEvent("wechat_unlock", params)
                    Router.getInstance()
                    // The route carries userId, imId and requestSource "1" as string extras.
                    Router.getInstance().build("/app/user/unlock_wechat").withString("userId", userId)
                        .withString("imId", imId).withString("requestSource", "1").navigation()
                }
            }
            15 -> {
                val dialog = target as RechargeDialog
                // RadioGroup returns -1 when nothing is checked. Only one button id yields ALIPAY,
                // and every other value, -1 included, yields WECHAT.
                val checkedRadioButtonId = dialog.findViewById<RadioGroup>(2131297283).checkedRadioButtonId
                val platform = if (checkedRadioButtonId != 2131297252) {
                    if (checkedRadioButtonId != 2131297255) WalletPlatform.WECHAT else WalletPlatform.WECHAT
                } else {
                    WalletPlatform.ALIPAY
                }
                // The dialog's OooO0O0 runs before the chosen platform is handed to the callback.
                dialog.OooO0O0()
                dialog.platformCallback.invoke(platform)
            }
            16 -> {
                (target as RealPeopleAuthPopUp).OooO0O0()
            }
            17 -> {
                val activity = target as SettingActivity
                UserSession.restrictChat = false
                NimUIKit.startP2PSession(activity, "support01")
            }
            else -> {
                // Catch-all branch, so every type with no case of its own must pass an
                // UnlockDialog.
                val dialog = target as UnlockDialog
                // The unlock action is invoked before the dialog's OooO0O0.
                dialog.onUnlock.invoke()
                dialog.OooO0O0()
            }
        }
    }
}
