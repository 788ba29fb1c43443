/*
 * Bottom popup that shows one ChargeInfo's coin amount and price and builds the Alipay option
 * label, optionally with a reward hint read from remote settings. All setup runs in the overridden
 * OooOO0 hook, which reads views from the content_checkout layout, styles the radio button text
 * with spans and finally wires the checkout button to a ClickHandler that receives this dialog.
 */
package com.zalmeza.sanaig.ui.mycoin.widget

import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.model.HumeUtils
import app.session.RemoteSettings
import app.ui.events.ClickHandler
import com.lxj.xpopup.core.BottomPopupView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.ui.mycoin.CheckoutStartAction
import com.blankj.utilcode.util.ColorUtils as ColorRes
import com.blankj.utilcode.util.StringUtils as StringRes

class RechargeDialog(
    activity: FragmentActivity,
    private val chargeInfo: ChargeInfo,
    val platformCallback: CheckoutStartAction
) : BottomPopupView(activity) {
    companion object {
        const val DEFAULT_POSITION = 0b0000
    }


    override fun getImplLayoutId(): Int {
        return R.layout.content_checkout
    }

    override fun OooOO0() {
        findViewById<TextView>(R.id.m_amount).text =
            chargeInfo.totalAmount.toString() + StringRes.getString(R.string.text_coin)
        findViewById<TextView>(R.id.m_price).text =
            HumeUtils.buildAmountSpan(chargeInfo.formatPrice(), "元", 42f)
        var alipayRewardHint = ""
        val remoteStore = RemoteSettings.remoteStore
        // A missing remote store counts as false, so no hint is shown and the label is the plain
        // Alipay text.
        val showAlipayReward = remoteStore?.getBoolean("kShowAlipayReward", false) ?: false
        if (showAlipayReward) {
            // This fixed hint stays in place if reading the percent or computing the reward
            // throws, because the catch block leaves it unchanged.
            alipayRewardHint = "最高赠送 1999 金币"
            try {
                val percent = remoteStore?.getFloat("kAlipayExtPercent", 0.005f) ?: 0.005f
                // The reward is amount times percent, rounded down. For example, amount 10000 with
                // the default 0.005 gives 50.
                val rewardAmount = Math.floor(chargeInfo.amount.toDouble() * percent).toInt()
                alipayRewardHint = "多送 $rewardAmount 金币"
            } catch (e: Throwable) {

            }

        }

        val m_radioButton = findViewById<RadioButton>(R.id.m_radioButton)
        val alipayFullText = if (alipayRewardHint.isEmpty()) {
            context.getString(R.string.alipay_pay)
        } else {
            context.getString(R.string.alipay_pay) + "\n" + alipayRewardHint
        }
        val spannableAlipay = SpannableString(alipayFullText)
        // The first span always covers the Alipay label, with 14dp converted to pixels and
        // rounded. For example, density 3 gives 42.5, which truncates to 42.
        spannableAlipay.setSpan(
            AbsoluteSizeSpan((Resources.getSystem().displayMetrics.density * 14f + 0.5f).toInt()),
            0,
            context.getString(R.string.alipay_pay).length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        if (alipayRewardHint.isNotEmpty()) {
            // The hint spans start one past the label to skip the newline and run to the end of
            // the text, at 11dp and in the accent color. They exist only when a hint was built.
            spannableAlipay.setSpan(
                AbsoluteSizeSpan((Resources.getSystem().displayMetrics.density * 11f + 0.5f).toInt()),
                context.getString(R.string.alipay_pay).length + 1,
                alipayFullText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableAlipay.setSpan(
                ForegroundColorSpan(
                    ColorRes.getColor(com.netease.nim.uikit.R.color.colorAccent)
                ), context.getString(R.string.alipay_pay).length + 1, alipayFullText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        m_radioButton.text = spannableAlipay
        findViewById<View>(R.id.m_checkout).setOnClickListener(ClickHandler(15, this))


    }
}
