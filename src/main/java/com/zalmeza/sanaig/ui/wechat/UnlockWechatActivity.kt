/*
 * Runs a dialog-driven screen that takes two users through exchanging contact IDs once their
 * affinity score is high enough. onCreate checks the userId and imId route parameters, asks
 * UnLockWechatViewModel to try the unlock, and observes its unlockState, inviteState and
 * wechatState through the dispatchers passed to observe. handleAffinityInfo chooses a dialog from
 * the current user's gender and from the partner's score against the remote kUnlockMinAffinity
 * threshold. Most messages are ConfirmPopupViews built the same way; those with a dismiss callback
 * finish the activity while finishAllowed is true. A result for REQUEST_CODE_UNLOCK either opens
 * the affinity picker or closes the screen.
 */
package com.zalmeza.sanaig.ui.wechat

import com.lxj.xpopup.interfaces.XPopupCallback as Preconditions
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.WindowManager
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.zalmeza.sanaig.R
import app.session.UserSession
import app.session.RemoteSettings
import app.session.ActionDispatcher
import com.zalmeza.sanaig.base.ConfirmAction
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.PageRequest
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import com.zalmeza.sanaig.ui.income.CallbackDispatcher
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import com.zalmeza.sanaig.utils.ProfileOptions
import com.zalmeza.sanaig.databinding.ActivityTransparentBinding
import defaults.UnlockDefaults
import app.base.LiveDataDispatcher
import pickerconfig.PickerConfig as BuilderHolder
import wheelpicker.OptionsPicker as PickerView
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import logging.Logger2 as ErrorReporter
import com.blankj.utilcode.util.ColorUtils as ColorHelper
import logging.Logger2 as AppLoggerInterface

/**
 * Opened through the /app/user/unlock_wechat route. The three Autowired fields below are its
 * parameters and stay null when not supplied.
 */
@Route(path = "/app/user/unlock_wechat")
class UnlockWechatActivity
    : Hilt_UnlockWechatActivity<ActivityTransparentBinding>(ActivityTransparentBinding::inflate) {

    override fun isFontScaleFixed() = true

    @JvmField
    @Autowired(name = "userId")
    var userId: String? = null

    @JvmField
    @Autowired(name = "imId")
    var imId: String? = null

    @JvmField
    @Autowired(name = "requestSource")
    var requestSource: String? = null

    // Scoped to this activity by the viewModels delegate, so the observers registered in onCreate
    // and the calls from the dialogs share one instance.
    val viewModel by viewModels<UnLockWechatViewModel>()

    // onActivityResult handles only this request code. Results for any other request code go to
    // super alone.
    val REQUEST_CODE_UNLOCK = 10001

    // The lowest affinity the picker may offer, kept as a String and parsed with toInt when the
    // picker opens. A non-numeric value makes every comparison fail, so the picker falls back to
    // the full list.
    var minAffinityValue = "1000"

    // The dismiss callbacks in showCancelablePopup, showAffinityReachedDialog and showWechatInfo
    // read this flag. onShow sets it to true, and onDismiss finishes the activity only while it is
    // still true.
    var finishAllowed = true

    // Tells a user who has already applied that a new request is possible after 24 hours without a
    // reply. The bold span starts at the last paragraph, found with lastIndexOf, and dismissing
    // the popup closes the activity.
    fun showAlreadyRequestedTip() {
        val msg = "你已经申请过一次，如果女用户愿意接受，平台会通知您。如果对方 24 小时没有回应，你可以再次申请。\n\n" +
                "如果对方同意微信联系，你们需要在平台上达到解锁亲密度。"
        val spannable = SpannableString(msg)
        val startIndex = msg.lastIndexOf("如果对方")
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, 78,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        showCancelablePopup(message = spannable)

    }

    // Reads the threshold from RemoteSettings and falls back to UnlockDefaults.minAffinity when
    // the store is null. %.0f drops the fraction, so a stored 1000.0 prints as 1000. The bold span
    // ends at lastIndexOf of the three-character marker plus 3, which reaches just past that
    // marker.
    fun showMinAffinityInvite() {
        val localKv = RemoteSettings.remoteStore
        val threshold = localKv?.getFloat("kUnlockMinAffinity", UnlockDefaults.minAffinity)
            ?: UnlockDefaults.minAffinity
        val msg = "%.0f 亲密度邀请对方解锁。\n".format(threshold) +
                "请注意：%.0f 亲密度只是开通邀请。对方接受邀请，会显示最终解锁的亲密度。达到解锁亲密度之后，双方可以互加微信好友。".format(
                    threshold, threshold
                )
        val spannable = SpannableString(msg)
        val startIndex = msg.indexOf("对方接受")
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, msg.lastIndexOf("密度。") + 3,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        showCancelablePopup("", spannable)
    }

    // The result flag only selects the accept or reject wording. The popup's dismissal then closes
    // the activity.
    fun showInviteResult(result: Boolean) {
        val pass = if (result) "接受" else "拒绝"
        val msg = "你已经%s了他的邀请".format(pass)
        showCancelablePopup(message = msg)
    }

    // isUnlock changes only the confirm label, unlock_now versus Know. onConfirm is handed
    // straight to the editor popup.
    fun showUnlockDialog(isUnlock: Boolean, onConfirm: () -> Unit) {
        val title = getString(R.string.safe_tip)
        val msg = getString(R.string.unlock_wechat_male_tip)
        val confirmTip = getString(if (isUnlock) R.string.unlock_now else R.string.Know)
        showWechatEditorPopup(title, msg, confirmTip, onConfirm)
    }

    // Female users get a plain popup that closes the screen on dismiss. Other users get the editor
    // popup, and confirming it shows a follow-up notice whose own dismissal finishes the activity.
    fun showPartnerFillWechatDialog() {
        val pos = if (UserSession.getGender() == Gender.FEMALE) getString(R.string.Done) else "提醒对方填写"
        val content =
            "对方没有填写微信号。可能对方顾虑安全问题，不愿意在网上随便加好友，请你们协商填写微信号。"
        if (UserSession.getGender() == Gender.FEMALE) {
            showCancelablePopup("", content, pos)
        } else {
            showWechatEditorPopup("", content, pos) {
                showCancelablePopup(message = "已经提醒对方填写微信号，请耐心等待。")
            }
        }
    }

    private val utilsLazy = lazy { ProfileOptions() }


    // Explains the rules first. On confirm it sets FLAG_SECURE on the window, which keeps the
    // window out of screenshots and screen recordings, and then opens a wheel picker of affinity
    // values.
    fun showAffinityPickerPrompt() {
        val msg =
            "亲密度达到之后，在 24 小时内通过好友请求。一旦违规被投诉，会被永久封号并钻石清零。\n\n请注意：设置成功之后，你无法再次提高亲密度。"
        val spannable = SpannableString(msg)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            msg.indexOf("请注意："),
            67,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        showWechatEditorPopup("请设置你和他的解锁亲密度", spannable, "去设置") {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            val userId = this.userId!!
            AppLoggerInterface.log("getWechatAffinityPickerView")
            val affinities = ProfileOptions.getAffinityList()
            // Start the list at the first value not below the current minimum; unparsable values are skipped.
            val partnerIndex = affinities.indexOfFirst {
                try {
                    it.toInt() >= minAffinityValue.toInt()
                } catch (e: Throwable) {
                    false
                }
            }.coerceAtLeast(0)
            // Example: with minAffinityValue "1000" and a list of 500, 1000, 1500, partnerIndex is
            // 1 and the picker offers 1000 and 1500. If no entry qualifies, indexOfFirst returns
            // -1, which is coerced to 0, so the whole list is offered. subList is a view backed by
            // affinities.
            val reducedAffinities = affinities.subList(partnerIndex, affinities.size)
            val pickerAdapter = com.netease.nimlib.push.net.lbs.OooO0O0_2(reducedAffinities, this, 2, userId)
            val builder = BuilderHolder(1)
            builder.context = this@UnlockWechatActivity
            builder.selectListener = pickerAdapter
            builder.cancelText = getString(R.string.cancel)
            builder.cancelTextColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextMain)
            builder.confirmText = getString(R.string.Done)
            builder.confirmTextColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorAccent)
            builder.contentTextColor = 16
            builder.titleTextSize = 16
            builder.titleTextColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextHint)
            builder.titleText = getString(R.string.unlock_pick_hint)
            builder.contentTextSize = 16
            builder.contentTextColor = ColorHelper.getColor(com.netease.nim.uikit.R.color.colorTextMain)
            builder.titleBackgroundColor = -1
            builder.visibleItemCount = 9
            builder.lineSpacingMultiplier = 2.0f
            // Index 0 of the reduced list is the entry at partnerIndex, so the wheel opens on the
            // first value allowed by minAffinityValue.
            builder.selectedIndex = 0
            val pickerPopupView = PickerView<String>(builder)
            // Receives the same reduced list that was given to pickerAdapter, so both work from
            // one sequence of values.
            pickerPopupView.setPicker(reducedAffinities, null)
            pickerPopupView.dismissListener = UnlockWechatDismissListener(this)
            pickerPopupView.show()
        }
    }

    // Shows a popup that neither outside touches nor back can dismiss, naming the threshold still
    // to be reached. info.threshold is inserted with %s, so it prints exactly as its toString
    // gives it. destroyOnDismiss is set, and the callback finishes the activity when the popup
    // closes while finishAllowed holds.
    fun showAffinityReachedDialog(info: AffinityInfo) {
        val msg = "你和对方达到 %s 亲密度，才可以解锁微信。继续努力吧！".format(info.threshold)
        val popupConfig = PopupConfig()
        popupConfig.dismissOnTouchOutside = false
        popupConfig.dismissOnBackPressed = false
        popupConfig.destroyOnDismiss = true
        popupConfig.callback = object : Preconditions {
            override fun onShow() {
                finishAllowed = true
            }

            override fun onDismiss(popupView: BasePopupView) {
                if (finishAllowed) {
                    finish()
                }
            }
        }
        val dialogClickListener = UnlockWechatDismissListener(this)
        val confirmListener = PageRequest(29)
        ConfirmPopupView(this, com.netease.yunxin.nertc.ui.R.layout.popup_confirm).apply {
            OooOOo0("", msg, null)
            Oooo0O0 = getString(R.string.unlock_invite_friend)
            Oooo0OO = getString(R.string.Done)
            OooOoOO = dialogClickListener
            OooOoo0 = confirmListener
            Oooo0oo = false
            OooO0oO_2 = popupConfig
            OooOOO0()
        }
    }

    // Uses the same kUnlockMinAffinity lookup and fallback as showMinAffinityInvite. Bold runs
    // from the note marker up to, but not including, the closing sentence. If either marker were
    // missing from the text, indexOf would return -1 and setSpan would throw.
    fun showAffinityTooLowDialog() {
        val affinityMinValue = RemoteSettings.remoteStore
            ?.getFloat("kUnlockMinAffinity", UnlockDefaults.minAffinity)
            ?: UnlockDefaults.minAffinity
        val msg =
            "亲密度达到 %.0f 后，男用户才可以发起解锁邀请。\n\n请注意：接受邀请之后，还需要达到解锁亲密度，才能加对方微信好友。一起努力吧！".format(
                affinityMinValue
            )
        val spannable = SpannableString(msg)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), msg.indexOf("请注意："), msg.indexOf("一起"),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        showCancelablePopup("", spannable)
    }

    // Reached by male users at or above the threshold. Bold starts at the first conditional
    // sentence and ends just past the affinity marker. What happens on confirm is left to the
    // caller; handleAffinityInfo passes requestImId.
    fun showWechatPrivacyTip(onConfirm: () -> Unit) {
        val str =
            "微信号属于个人隐私信息，您可以发出申请，但是需要女用户同意才可以交换。\n\n请注意：如果对方同意微信联系，你们需要在平台上达到解锁亲密度。达到之后双方查看对方微信号，然后去微信里添加好友。"
        val spannable = SpannableString(str)
        val startIndex = str.indexOf("如果对方")
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), startIndex, str.lastIndexOf("密度。") + 3,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        showWechatEditorPopup(getString(R.string.invite_wechat_title), spannable, getString(R.string.Know), onConfirm)
    }

    // Builds a confirm popup that neither outside touches nor back can dismiss, and wraps
    // onConfirm in ConfirmAction. Unlike showCancelablePopup it sets no dismiss callback, so
    // closing it leaves the activity open and the next step depends entirely on onConfirm.
    fun showWechatEditorPopup(
        title: CharSequence?,
        msg: CharSequence,
        confirmTip: CharSequence?,
        onConfirm: () -> Unit
    ) {
        val popupConfig = PopupConfig()
        popupConfig.dismissOnTouchOutside = false
        popupConfig.dismissOnBackPressed = false
        val dialogClickListener = ConfirmAction(onConfirm, 1)
        val confirmListener = ActionDispatcher(9)
        ConfirmPopupView(this, com.netease.yunxin.nertc.ui.R.layout.popup_confirm).apply {
            OooOOo0(title, msg, null)
            Oooo0O0 = ""
            Oooo0OO = confirmTip
            OooOoOO = confirmListener
            OooOoo0 = dialogClickListener
            Oooo0oo = true
            OooO0oO_2 = popupConfig
            OooOOO0()
        }
    }

    // Default arguments are evaluated on each call, so confirmTip reads R.string.Know every time.
    // Like the editor popup it blocks outside touches and back, but its callback finishes the
    // activity once it is dismissed while finishAllowed is true.
    fun showCancelablePopup(
        title: CharSequence? = "",
        message: CharSequence,
        confirmTip: CharSequence? = getString(R.string.Know)
    ) {
        val popupConfig = PopupConfig()
        popupConfig.dismissOnTouchOutside = false
        popupConfig.dismissOnBackPressed = false
        popupConfig.callback = object : Preconditions {
            override fun onShow() {
                finishAllowed = true
            }

            override fun onDismiss(popupView: BasePopupView) {
                if (finishAllowed) {
                    finish()
                }
            }
        }
        val dialogClickListener = NewUserClickListener(6, this)
        val confirmListener = PageRequest(28)
        ConfirmPopupView(this, com.netease.yunxin.nertc.ui.R.layout.popup_confirm).apply {
            OooOOo0(title, message, null)
            Oooo0O0 = ""
            Oooo0OO = confirmTip
            OooOoOO = confirmListener
            OooOoo0 = dialogClickListener
            Oooo0oo = true
            OooO0oO_2 = popupConfig
            OooOOO0()
        }
    }

    // This config does not turn off dismissal by outside touch or back. It does set
    // destroyOnDismiss, and its callback finishes the activity after the dialog closes.
    fun showWechatInfo(user: User, info: UserWechatInfo) {
        val popupConfig = PopupConfig()
        popupConfig.destroyOnDismiss = true
        popupConfig.callback = object : Preconditions {
            override fun onShow() {
                finishAllowed = true
            }

            override fun onDismiss(popupView: BasePopupView) {
                if (finishAllowed) {
                    finish()
                }
            }

        }
        // The lambda copies info.wechat to the clipboard as plain text labelled "wechat", then
        // confirms with a short toast.
        val unlockDialog = UnlockDialog(this, user, info) {
            val clipboard: ClipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText(
                "wechat", info.wechat
            )
            clipboard.setPrimaryClip(clip)
            ToastUtils.showShort("用户微信号已复制到剪切板")
        }
        unlockDialog.OooO0oO_2 = popupConfig
        unlockDialog.OooOOO0()
    }

    // finish() only schedules the close, so the three observers below are still registered when a
    // route parameter is missing. tryToUnlockWechat runs only when both userId and imId are
    // present.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (userId == null || imId == null) {
            finish()
        } else {
            viewModel.tryToUnlockWechat(userId!!)
        }
        viewModel.unlockState.observe(this, LiveDataDispatcher(13, this))
        viewModel.inviteState.observe(this, ResultDispatchObserver(12, this))
        viewModel.wechatState.observe(this, CallbackDispatcher(13, this))
    }

    // RESULT_OK continues to the affinity picker prompt. Any other result code, including a
    // cancel, closes the screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_UNLOCK) {
            if (resultCode == RESULT_OK) {
                showAffinityPickerPrompt()
            } else {
                finish()
            }
        }
    }

    // Routes an affinity result to a dialog. For male users, the first visit to each partner shows
    // an exchange warning before anything else. Shown warnings are tracked in the
    // kUnlockWechatMaleFirstTip store entry, a JSON object keyed by partner userId.
    fun handleAffinityInfo(
        info: AffinityInfo
    ) {
        if (UserSession.getGender() == Gender.MALE) {
            // A blank value, a non-object JSON value or any parse error counts as "not shown", so
            // the warning appears again rather than being skipped.
            val hasShown = try {
                val json = UserSession.store?.getString(
                    "kUnlockWechatMaleFirstTip", ""
                ) ?: ""
                if (json.isBlank()) {
                    false
                } else {
                    val parsed = com.alibaba.fastjson.JSON.parse(json)
                    if (parsed is MutableMap<*, *>) {
                        parsed.containsKey(info.userId)
                    } else {
                        false
                    }
                }
            } catch (e: Throwable) {
                false
            }
            if (!hasShown) {
                showWechatEditorPopup(
                    "交换微信号", "强烈建议只在平台上联系对方。平台以外的联系，我们无法干预和管理，也无法保障你的权益。\n\n" +
                            "如果你坚持想要交换微信号，达到亲密度之后可以查看对方微信号。",
                    getString(R.string.invite_i_know)
                ) {
                    // Rebuilds the map, keeping only entries with String keys and Long values,
                    // stamps this partner with the current time and writes the map back. Errors
                    // here are swallowed, so the flow still continues.
                    try {
                        val ukey = "kUnlockWechatMaleFirstTip"
                        val store = UserSession.store
                        val existing = store?.getString(ukey, "") ?: ""
                        val map = mutableMapOf<String, Any>()
                        if (existing.isNotBlank()) {
                            val parsed = com.alibaba.fastjson.JSON.parse(existing)
                            if (parsed is MutableMap<*, *>) {
                                parsed.forEach { (k, v) ->
                                    if (k is String && v is Long) {
                                        map[k] = v
                                    }
                                }
                            }
                        }
                        map[info.userId] = System.currentTimeMillis()
                        val newJson = com.alibaba.fastjson.JSON.toJSONString(map)
                        store?.putString(ukey, newJson)
                    } catch (t: Throwable) {
                    }
                    // After a successful write, this second call finds info.userId in the stored
                    // map and goes straight on to the score check.
                    handleAffinityInfo(info)
                }
                // Returns so that the score dialogs wait until the warning has been confirmed.
                return
            }
        }
        // Example: with a threshold of 1000 and a score of 800, a male user gets
        // showMinAffinityInvite and a female user gets showAffinityTooLowDialog. At 1200, a male
        // user gets the privacy tip and, on confirm, requestImId for the partner, while a female
        // user is told that only men can apply.
        try {
            if (info.score.toDouble() < RemoteSettings.remoteStore
                    ?.getFloat(
                        "kUnlockMinAffinity",
                        UnlockDefaults.minAffinity
                    ) ?: UnlockDefaults.minAffinity
            ) {
                if (UserSession.getGender() == Gender.MALE) {
                    showMinAffinityInvite()
                } else {
                    showAffinityTooLowDialog()
                }
            } else {
                if (UserSession.getGender() == Gender.MALE) {
                    showWechatPrivacyTip {
                        viewModel.requestImId(info.userId)
                    }
                } else {
                    val msg =
                        "只有男用户才可以申请交换微信号。\n\n请注意：接受邀请之后，还需要达到解锁亲密度，才能加对方微信好友。一起努力吧！"
                    val spannable = SpannableString(msg)
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD), msg.indexOf("请注意："), msg.indexOf("一起"),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    showCancelablePopup("", spannable)
                }
            }
        } catch (t: Throwable) {
            // Any failure in this block, including converting the score, is reported and the
            // screen is closed.
            ErrorReporter.report(t)
            finish()
        }
    }
}
