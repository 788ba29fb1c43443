/*
 * Centered popup that lists charge packages, shows the title and coin balance, and passes the
 * chosen package and wallet to onPayCallback. onCreate attaches ChargePopupAdapter to a horizontal
 * list, moves the highlight to the first item flagged selected and installs the click handlers.
 * Selection taps and both pay buttons read adapter.selectedPosition, so the package paid for is
 * the highlighted one. The Alipay button label is rebuilt from remote settings after each
 * selection, and view lookups go through a cache of found views.
 */
package com.zalmeza.sanaig.ui.charge

import app.analytics2.AnalyticsTracker
import android.annotation.SuppressLint
import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.WalletPlatform
import com.zalmeza.sanaig.library.utils.SCenterPopupView
import com.zalmeza.sanaig.utils.ProfileOptions
import app.session.RemoteSettings
import kotlin.math.floor
import kotlin.random.Random
import kotlin.random.nextInt

@SuppressLint("ViewConstructor")
class ChargePopupView(
    context: ChargePopupActivity,
    val chargeList: List<ChargeInfo>,
    private val title: String?,
    private val coinBalance: String?,
    private val onPayCallback: (ChargeInfo, WalletPlatform) -> Unit
) : SCenterPopupView(context) {

    /**
     * Holds found views by id. Only non-null results are stored, so a missing id is searched for
     * again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Built on first use, in onCreate, from the list passed to the constructor.
     */
    private val adapter by lazy {
        ChargePopupAdapter(chargeList)
    }
    private val tipsData = ProfileOptions()

    private fun getPayTips(): String {
        val tips = StringBuilder()
        val list1 = tipsData.regions.toList()
        val list2 = tipsData.regionChildren.toList()
        val priceTips = listOf("3", "9", "30", "99", "199")
        val minutesTips = listOf("1", "2", "2", "2", "2", "2", "3", "3", "3", "5", "5")
        for (index in 0 until 6) {
            val regionIndex = Random.nextInt(0 until list1.size)
            val children = list2[regionIndex]
            val childIndex = Random.nextInt(0 until children.size)
            val region = list1[regionIndex]
            val child = children[childIndex]
            val price = priceTips[Random.nextInt(0 until priceTips.size)]
            val minutes = minutesTips[Random.nextInt(0 until minutesTips.size)]
            tips.append("&nbsp;&nbsp;&nbsp;&nbsp;<b>${region.name}</b>，<b>${child.name}</b>的用户${minutes}分钟前充值了 <b>${price}</b> 元&nbsp;&nbsp;&nbsp;&nbsp;")
        }
        return tips.toString()
    }

    override fun getImplLayoutId(): Int = R.layout.pop_view_charge

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        getCachedView(R.id.rc_charge_list).let {
            it as RecyclerView
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        // Only the first item flagged selected counts; with none flagged the highlight stays at 0.
        // For example, flags [false, true, true] move it to 1.
        for ((index, chargeInfo) in chargeList.withIndex()) {
            if (chargeInfo.selected) {
                if (index != adapter.selectedPosition) {
                    adapter.selectedPosition = index
                    adapter.notifyDataSetChanged()
                }
                break
            }
        }

        getCachedView(R.id.tv_title).let {
            it as TextView
            it.text = title
        }

        getCachedView(R.id.tv_coin_amount).let {
            it as TextView
            it.text = "当前余额：${coinBalance}金币"
        }

        // Called once here so the label fits the initial selection, and again after each tap.
        updateAlipayButton()

        // Every tap is tracked, even a tap on the item already selected. Only a change of position
        // rebinds the list.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) as ChargeInfo
            val params = mapOf(
                "virtual_value" to item.totalAmount,
                "value" to item.price.toDouble(),
                "item_id" to item.id,
                "item_name" to item.title
            )
            AnalyticsTracker.trackEvent("charge_popup_select_item", params)
            if (position != adapter.selectedPosition) {
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
            }
            updateAlipayButton()
        }

        (getCachedView(R.id.button_close) as ImageView).setOnClickListener {
            dismiss()
        }

        (getCachedView(R.id.button_alipay) as Button).setOnClickListener {
            // Pays for the highlighted package, read through selectedPosition rather than from the
            // tapped view.
            val item =
                adapter.getItem(adapter.selectedPosition) as ChargeInfo
            startPay(item, WalletPlatform.ALIPAY)
        }

        (getCachedView(R.id.button_wechat) as Button).setOnClickListener {
            val item =
                adapter.getItem(adapter.selectedPosition) as ChargeInfo
            startPay(item, WalletPlatform.WECHAT)
        }
    }

    /**
     * Sends a begin_checkout event with the package and method name, then hands the item and
     * platform to onPayCallback. The popup itself neither dismisses nor starts the payment.
     */
    private fun startPay(item: ChargeInfo, platform: WalletPlatform) {
        // Used as a value, this when must cover every WalletPlatform case, so a new case needs a
        // name here before the code compiles.
        val method = when (platform) {
            WalletPlatform.ALIPAY -> "alipay"
            WalletPlatform.WECHAT -> "wechat"
        }
        val params = mapOf(
            "item_id" to item.id,
            "item_name" to item.title,
            "virtual_value" to item.totalAmount,
            "value" to item.price.toDouble(),
            "method" to method,
            "item_id" to item.id,
            "item_name" to item.title
        )
        AnalyticsTracker.trackEvent("begin_checkout", params)
        onPayCallback.invoke(item, platform)
    }

    /**
     * Checks the cache first and falls back to findViewById. It returns null for ids not found in
     * the popup, and callers cast the result directly.
     */
    fun getCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View?>(viewId).also {
            if (it != null) viewCache[viewId] = it
        }
    }

    /**
     * The label is the base Alipay text. When the remote flag kShowAlipayReward is true, a second
     * line gives the bonus as floor(amount × kAlipayExtPercent), with 0.005 as the default. For
     * example, amount 10000 gives floor(50.0) = 50 coins. With no remote store the flag counts as
     * false and the label is one line.
     */
    private fun updateAlipayButton() {
        val buttonBasicText = context.getString(R.string.alipay_pay)
        val remoteStore = RemoteSettings.remoteStore
        val showAliPay =
            remoteStore?.getBoolean("kShowAlipayReward", false) ?: false
        val alipayExtText =
            if (showAliPay) try {
                // Any Throwable while reading the selected item, its amount or the percent
                // replaces the bonus line with a fixed fallback text.
                val amount = adapter.getItem(adapter.selectedPosition).amount.toDouble()
                val alipayExtPercent =
                    remoteStore?.getFloat("kAlipayExtPercent", 0.005f) ?: 0.005f
                "多送 ${floor(amount * alipayExtPercent).toInt()} 金币"
            } catch (e: Throwable) {
                "最高赠送 199 金币"
            } else ""
        getCachedView(R.id.button_alipay).also { button ->
            button as Button
            val fullText =
                if (alipayExtText.isNotEmpty()) "$buttonBasicText\n$alipayExtText" else buttonBasicText
            // Sizes go from density-independent units to pixels with the system density, rounded
            // by adding 0.5. For example, density 3.0 gives 48 px for the main line and 33 px for
            // the second.
            val spannable = SpannableString(fullText)

            // 主文本大小设置
            spannable.setSpan(
                AbsoluteSizeSpan((Resources.getSystem().displayMetrics.density * 16.0f + 0.5f).toInt()),
                0,
                buttonBasicText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // 副文本大小设置
            if (alipayExtText.isNotEmpty()) {
                // The second span starts just past the newline and runs to the end of the text.
                spannable.setSpan(
                    AbsoluteSizeSpan((Resources.getSystem().displayMetrics.density * 11.0f + 0.5f).toInt()),
                    buttonBasicText.length + 1, // +1 是换行符
                    spannable.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            button.text = spannable
        }
    }

    companion object {
        const val NO_FLAG = 0
    }
}
