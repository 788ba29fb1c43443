package com.zalmeza.sanaig.ui.income

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.camera.core.impl.OooOO0O_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bill.BillInfoItem
import app.bill.DateSection
import app.session.UserSession
import backend.Backend
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.Services
import com.zalmeza.sanaig.databinding.FragmentIncomeHomeBinding
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.WithDrawInfo
import com.zalmeza.sanaig.library.network.model.WithDrawStatus
import com.zalmeza.sanaig.ui.auth.RealNameAuthActivity
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthActivity
import com.zalmeza.sanaig.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(FreshStart::class)
class IncomeTest {

    /**
     * Another account (number) spends on the user id: three new accounts take its invite code, and
     * the gold that earns it goes on its cheapest gift to id. The diamonds id earned.
     */
    private fun earn(id: String, number: String = "13700137000"): Int {
        val giver = Peer(number, "阿明", Gender.MALE)
        giver.invite(*Array(3) { number.dropLast(1) + (it + 1) })
        val gift = giver.call("GET", "v1/gift").asJsonArray.map { it.asJsonObject }.minBy { it["amount"].asInt }
        giver.call("POST", "v1/av/r$number/join", """{"caller":true}""")
        var gold = giver.gold
        var earned = 0
        while (gold >= gift["amount"].asInt) {
            giver.call("POST", "v1/av/r$number/gift", """{"giftId":"${gift["id"].asString}","receiver":"$id"}""")
            gold -= gift["amount"].asInt
            earned += gift["amount"].asInt
        }
        return earned
    }

    private fun field(owner: Any, name: String): Any? = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** Logged in (Host's user), diamonds earned from another account, at /app/income/home through the profile tab's income row. */
    private fun openIncome(earned: (String) -> Int = { 0 }): Pair<InComeHomeFragment, Int> {
        Host.accept()
        Host.login()
        val diamonds = earned(UserSession.getUserId())
        val home = Host.top as MainActivity
        home.binding.tabProfile.performClick()
        Host.settle { true }
        home.findViewById<View>(R.id.my_income).performClick()
        Host.settle { Host.top is InComeActivity }
        val fragment = (Host.top as InComeActivity).supportFragmentManager.findFragmentByTag("InComeHome") as InComeHomeFragment
        Host.settle { binding(fragment).amountText.text.isNotEmpty() }
        return fragment to diamonds
    }

    private fun binding(f: InComeHomeFragment): FragmentIncomeHomeBinding = f.binding

    /** The view showing text in the latest dialog. */
    private fun inDialog(text: String) = Host.find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!

    /** The list laid out on a phone's screen; the row at position. */
    private fun RecyclerView.row(position: Int): View {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.tapItem(position: Int) {
        row(position).performClick()
    }

    /** Hands the result the finished screen set to the screen that started it (the host hands none back). */
    private fun returnResult(screen: Activity, to: Activity) {
        shadowOf(to).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        Host.settle { true }
    }

    /** The income home with the auth summary loaded (the withdraw button reloads it). */
    private fun reloadAuth(home: InComeHomeFragment) {
        val b = binding(home)
        b.btnWithdraw.performClick()
        Host.settle { b.firstEntry.hasOnClickListeners() }
    }

    /** The user passes the real-name check; from home the withdraw entry opens the options list. */
    private fun openWithdrawList(home: InComeHomeFragment): WithDrawListFragment {
        Services.passRealName(UserSession.getUserId(), "林小雨")
        reloadAuth(home)
        binding(home).withdrawEntry.performClick()
        Host.settle { true }
        val list = home.parentFragmentManager.findFragmentByTag("WithDrawList") as WithDrawListFragment
        Host.settle { list.adapter.data.isNotEmpty() }
        return list
    }

    /** Taps the option for item id on the list; the apply screen it opens, its auth summary shown. */
    private fun openDetail(list: WithDrawListFragment, id: String): WithDrawDetailFragment {
        list.binding.recyclerView.tapItem(list.adapter.data.indexOfFirst { it.id == id })
        Host.settle { true }
        val detail = list.parentFragmentManager.findFragmentByTag("WithDrawDetail") as WithDrawDetailFragment
        Host.settle { detail.isResumed && detail.binding.secondText.text.isNotEmpty() }
        return detail
    }

    /** The confirm button of the latest popup. */
    private fun popupConfirm() = ShadowDialog.getLatestDialog().window!!.decorView.findViewById<TextView>(R.id.tv_confirm)

    private val me get() = Peer.me()

    /** J35: the home shows the diamonds others gave (available, today, pending, the code's date ranges) and each auth row opens its screen. */
    @Test
    fun incomeHomeShowsSummaryAndOpensAuthScreens() {
        val (home, earned) = openIncome { earn(it) }
        val b = binding(home)
        assertEquals("$earned.0 钻石", b.amountText.text.toString())
        assertEquals("$earned 钻石", b.incomeTodayText.text.toString())
        assertEquals("0.0 钻石", b.pendingText.text.toString())
        val day = SimpleDateFormat("MM月dd日")
        val now = System.currentTimeMillis()
        assertEquals("(${day.format(Date(now - 4 * 86_400_000L))} 之前对账完成的钻石)", b.tvSettledRange.text.toString())
        assertEquals("(${day.format(Date(now - 3 * 86_400_000L))} 到 ${day.format(Date(now - 86_400_000L))} 的钻石)", b.tvPendingRange.text.toString())
        assertEquals(View.GONE, b.withdrawEntry.visibility)

        b.btnWithdraw.performClick()
        Host.settle { b.firstEntry.hasOnClickListeners() }
        assertEquals(RealPeopleAuthActivity::class.java.name, Host.starts(b.firstEntry))
        assertEquals(RealNameAuthActivity::class.java.name, Host.starts(b.secondEntry))
        b.thirdArrow.performClick()
        assertEquals(RealNameAuthActivity::class.java.name, Host.starts(inDialog("去认证")))

        Services.passRealName(UserSession.getUserId(), "林小雨")
        b.btnWithdraw.performClick()
        Host.settle { b.withdrawEntry.visibility == View.VISIBLE }
        assertEquals(BindAlipayActivity::class.java.name, Host.starts(b.thirdArrow))
        assertEquals(BindWechatActivity::class.java.name, Host.starts(b.fourthArrow))
    }

    /** J36: the withdraw entry opens the options from the backend with the available diamonds, 首次 on the first-time one only; an option opens its apply screen. */
    @Test
    fun withdrawEntryOpensOptionsAndAnOptionItsApplyScreen() {
        val (home, earned) = openIncome { earn(it) }
        val list = openWithdrawList(home)
        assertEquals("$earned.0 钻石", list.binding.textView.text.toString())
        val items = me.call("GET", "v1/wallet/withdraw").asJsonArray.map { it.asJsonObject["id"].asString }
        assertEquals(items, list.adapter.data.map { it.id })
        assertTrue(list.isHidden.not() && home.isHidden)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), items.indices.map { list.binding.recyclerView.row(it).findViewById<View>(R.id.tx_sign).visibility })

        val item = list.adapter.data.last()
        val detail = openDetail(list, item.id)
        assertTrue(list.isHidden)
        assertEquals(item, detail.requireArguments().getParcelable<WithDrawInfo>("info"))
        assertEquals("兑换 ${item.amount} 元，需要 ${item.diamond} 钻石", detail.binding.ninthText.text.toString())
        assertEquals("$earned.0 钻石", detail.binding.sixthText.text.toString())
    }

    /**
     * J37: to WeChat, with the agreement ticked: the confirm popup counts down, then the order is
     * placed and polled and stays processing; the next try needs the service, whose chat opens.
     */
    @Test
    fun withdrawToWechatStaysProcessingThenNeedsTheService() {
        val (home, earned) = openIncome { earn(it) }
        me.call("POST", "v1/account/auth/wechat?code=wx-1")
        me.call("POST", "v1/wallet/transfer-contract")
        val list = openWithdrawList(home)
        val item = list.adapter.data.filter { it.diamond.toInt() <= earned }.maxBy { it.diamond.toInt() }
        val d = openDetail(list, item.id).binding
        assertEquals("小雨", d.fourthText.text.toString()) // the WeChat account bound
        d.secondRadio.isChecked = true
        d.checkBox.isChecked = true
        d.button.performClick()
        Host.settle { true }
        val confirm = popupConfirm()
        assertTrue(confirm.text.startsWith("确定 (") && !confirm.isEnabled)
        Host.settle { confirm.isEnabled }
        assertEquals("确定", confirm.text.toString())
        confirm.performClick()
        Host.settle { Host.toast() == "兑换订单处理中，结果将会通过系统通知你" }
        assertEquals(listOf(WithDrawStatus.PROCESSING), Services.payouts().map { it.status })
        val summary = me.call("GET", "v1/wallet/income-summary").asJsonObject
        assertEquals("${item.diamond}", summary["frozen_balance"].asString)

        d.button.performClick()
        Host.settle { popupConfirm().isEnabled }
        Host.tap("确定")
        Host.settle { Host.screen().contains("你有一笔兑换正在处理，如有疑问请联系客服") }
        Host.tap("放弃")
        assertTrue(Host.top is P2PMessageActivity)
        assertEquals("service01", Host.top.intent.getStringExtra("account"))
    }

    /** J38: an order the payout service completes, asked again after a query that went unanswered, shows the result screen; its button goes back to the apply screen. */
    @Test
    fun completedWithdrawalShowsTheResultAndGoesBack() {
        val (home, earned) = openIncome { earn(it) }
        me.call("POST", "v1/account/auth/alipay?alipay_uid=2088001&code=a1")
        me.call("POST", "v1/wallet/transfer-contract")
        val list = openWithdrawList(home)
        val detail = openDetail(list, list.adapter.data.first { it.diamond.toInt() <= earned }.id)
        detail.binding.checkBox.isChecked = true
        Host.stay()
        detail.binding.button.performClick()
        Host.settle { Services.payouts().isNotEmpty() }
        Backend.down = true // the order's first query goes unanswered
        val toasts = ShadowToast.shownToastCount()
        Host.settle { ShadowToast.shownToastCount() > toasts }
        Backend.down = false
        Services.completePayouts() // the payout service's answer
        LiveEventBus.get("WechatWithDrawFailed", Throwable::class.java).post(Exception("微信未确认")) // shown; later answers still heard
        Host.settle { Host.toast() == "微信未确认" }
        LiveEventBus.get("WechatWithDrawSuccess", String::class.java).post("") // the next answer asks again
        val fm = detail.parentFragmentManager
        Host.settle { fm.findFragmentByTag("WithDrawResult")?.isResumed == true }
        val result = fm.findFragmentByTag("WithDrawResult") as WithDrawResultFragment
        assertTrue(detail.isHidden)
        assertTrue(Host.screen().contains("兑换结果"))
        result.binding.button.performClick()
        Host.settle { true }
        assertTrue(result.isRemoving || !result.isAdded)
        assertTrue(!detail.isHidden && detail.isResumed)
    }

    /** J39: the exchange items from the backend; a tap exchanges diamonds for coins, the code's toast shows and the screen closes. */
    @Test
    fun diamondsExchangeForCoins() {
        val (_, earned) = openIncome { earn(it) }
        me.buyGold("r6") // coins held before: the toast names only the exchange's
        val income = Host.top as InComeActivity
        income.showFragment(DiamondToCoinFragment(), "DiamondToCoin", true) // no code opens it: through its activity
        Host.settle { true }
        val f = income.supportFragmentManager.findFragmentByTag("DiamondToCoin") as DiamondToCoinFragment
        Host.settle { f.adapter.data.isNotEmpty() }
        assertEquals(me.call("GET", "v1/wallet/exchange/diamond").asJsonArray.map { it.asJsonObject["id"].asString }, f.adapter.data.map { it.id })
        val item = f.adapter.data.filter { it.diamond.toInt() <= earned }.maxBy { it.diamond.toInt() }
        f.requireView().findViewById<RecyclerView>(R.id.rc_diamond_coin).tapItem(f.adapter.data.indexOf(item))
        Host.settle { Host.top !is InComeActivity }
        assertEquals("兑换 ${item.coin} 金币成功", Host.toast())
        assertEquals("${earned - item.diamond.toInt()}", me.call("GET", "v1/wallet/income-summary").asJsonObject["total_balance"].asString)
    }

    /** The income history screen (no code opens it: by its manifest entry) with its two pages. */
    private fun openHistory(): InComeHistoryActivity {
        Host.top.startActivity(Intent(Host.top, InComeHistoryActivity::class.java))
        Host.settle { Host.top is InComeHistoryActivity }
        return Host.top as InComeHistoryActivity
    }

    /** J40: the diamond bills grouped by day, a page at a time; loading more goes on before the last bill; a later refresh shows a new bill. */
    @Test
    fun incomeHistoryPagesBillsByDay() {
        Host.accept()
        Host.login()
        val earned = earn(UserSession.getUserId()) + earn(UserSession.getUserId(), "13600136000")
        val bills = me.call("GET", "v1/wallet/income-history?before=0").asJsonObject["list"].asJsonArray
        val history = openHistory().supportFragmentManager.fragments.filterIsInstance<InComeHistoryFragment>().single()
        Host.settle { history.adapter.data.isNotEmpty() }
        fun shown() = history.adapter.data.filterIsInstance<BillInfoItem>().map { it.billInfo }
        assertEquals(1, history.adapter.data.filterIsInstance<DateSection>().size)
        assertEquals(bills.size(), shown().size)
        assertEquals(bills[0].asJsonObject["amount"].asString, shown()[0].amount)

        val layout = history.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        layout.autoLoadMore() // the list pulled up at its end
        Host.settle { shown().size > bills.size() }
        assertEquals(earned, shown().sumOf { it.amount.toInt() })
        assertEquals(1, history.adapter.data.filterIsInstance<DateSection>().size)

        earn(UserSession.getUserId(), "13500135000")
        val newest = me.call("GET", "v1/wallet/income-history?before=0").asJsonObject["list"].asJsonArray[0].asJsonObject["timestamp"].asLong
        Host.settle { layout.state == RefreshState.None }
        layout.autoRefresh()
        Host.settle { shown()[0].timestamp == newest }
        assertEquals(newest, shown()[0].timestamp)
    }

    /** J41: the monthly page shows the backend's month summary: the diamonds earned this month and their value. */
    @Test
    fun monthlyIncomeShowsThisMonth() {
        Host.accept()
        Host.login()
        val earned = earn(UserSession.getUserId())
        val screen = openHistory()
        screen.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        Host.settle { screen.supportFragmentManager.fragments.filterIsInstance<InComeMonthlyFragment>().any { it.adapter.data.isNotEmpty() } }
        val month = screen.supportFragmentManager.fragments.filterIsInstance<InComeMonthlyFragment>().single().adapter.data.single()
        val now = java.time.LocalDate.now()
        assertEquals("${now.year}年${now.monthValue}月", month.title)
        assertEquals("$earned", month.income.amount)
        val rmb = me.call("GET", "v1/wallet/monthly-summary").asJsonObject["income"].asJsonArray[0].asJsonObject["amount_rmb"].asString
        assertTrue(Host.screen().contains("${earned}钻石(${rmb}元)"))
    }

    /**
     * J42: from the home's Alipay row: the ID-card popup, the backend's auth string to the Alipay SDK
     * (no Alipay here: the code's failure path), then a success result parsed and the account bound.
     */
    @Test
    fun bindAlipayParsesTheAuthResultAndBinds() {
        val (home, _) = openIncome()
        Services.passRealName(UserSession.getUserId(), "林小雨")
        reloadAuth(home)
        val income = Host.top
        binding(home).thirdArrow.performClick()
        Host.settle { Host.top is BindAlipayActivity }
        val bind = Host.top as BindAlipayActivity
        bind.findViewById<View>(R.id.button_bind).performClick()
        Host.settle { true }
        assertTrue(Host.screen().contains("请确认手机登录的支付宝绑定的身份证是 林小雨，如果不是将无法兑换"))
        Host.tap(bind.getString(R.string.bind_confirm))
        Host.settle { bind.viewModel.resultLiveData.value?.authInfo != null }
        assertTrue(bind.viewModel.resultLiveData.value!!.authInfo!!.content!!.contains("target_id=${UserSession.getUserId()}"))
        // The SDK's auth call answers (no Alipay here): the code's failure path binds nothing.
        Host.settle { Thread.getAllStackTraces().values.none { st -> st.any { it.className == OooOO0O_2::class.java.name } } }
        assertFalse(me.call("GET", "v1/account/auth/summary").asJsonObject["alipay_auth"].asBoolean)
        assertTrue(Host.top is BindAlipayActivity)

        val result = "success=true&result_code=200&app_id=sanaig&auth_code=A8f1&user_id=2088102&alipay_open_id=o1"
        bind.handler.sendMessage(bind.handler.obtainMessage(0, mapOf("resultStatus" to "9000", "result" to result, "memo" to "")))
        Host.settle { bind.isFinishing || Host.top !== bind }
        returnResult(bind, income)
        Host.settle { binding(home).thirdText.visibility == View.VISIBLE }
        assertEquals("2088102", field(Services.account(UserSession.getUserId()), "alipay"))
    }

    /** J43: from the home's WeChat row: the popup, the WeChat SDK (no WeChat here: its notice), then the code WeChat posts binds the account. */
    @Test
    fun bindWechatBindsWithTheCodeWechatPosts() {
        val (home, _) = openIncome()
        Services.passRealName(UserSession.getUserId(), "林小雨")
        reloadAuth(home)
        val income = Host.top
        binding(home).fourthArrow.performClick()
        Host.settle { Host.top is BindWechatActivity }
        val bind = Host.top as BindWechatActivity
        bind.findViewById<View>(R.id.button_bind).performClick()
        Host.settle { true }
        assertTrue(Host.screen().contains("请确认手机登录的微信绑定的身份证是 林小雨，如果不是将无法兑换"))
        Host.tap(bind.getString(R.string.bind_confirm))
        assertEquals(bind.getString(R.string.error_wechat_noinstall), Host.toast())
        assertFalse(Host.screen(), Host.screen().contains("dialog")) // no loading left over the screen

        LiveEventBus.get("WechatLoginSuccess", String::class.java).post("wx-code-1")
        Host.settle { bind.isFinishing || Host.top !== bind }
        returnResult(bind, income)
        Host.settle { binding(home).fourthText.visibility == View.VISIBLE }
        assertTrue(me.call("GET", "v1/account/auth/summary").asJsonObject["wechat_auth"].asBoolean)
    }

    /**
     * The apply screen's checks in order: the chosen account bound, the agreement ticked, then the
     * backend's: the partner contract agreed, enough available diamonds.
     */
    @Test
    fun withdrawChecksAccountAgreementContractAndAmount() {
        val (home, earned) = openIncome { earn(it) }
        me.call("POST", "v1/account/auth/wechat?code=wx-1")
        val list = openWithdrawList(home)
        val d = openDetail(list, list.adapter.data.first { it.diamond.toInt() > earned }.id).binding
        d.button.performClick()
        assertEquals("兑换到支付宝需先完成实名认证并绑定支付宝", Host.toast())
        d.secondRadio.isChecked = true
        d.button.performClick()
        assertEquals("请先阅读并同意《灵活就业合作伙伴协议》", Host.toast())
        d.checkBox.isChecked = true
        d.button.performClick()
        Host.settle { true }
        Host.settle { popupConfirm().isEnabled }
        Host.tap("确定")
        Host.settle { Host.toast() == "兑换前请同意灵活就业合作伙伴协议" }

        me.call("POST", "v1/wallet/transfer-contract")
        d.button.performClick()
        Host.settle { popupConfirm().isEnabled }
        Host.tap("确定")
        Host.settle { Host.toast() == "可提现钻石不足" }
        assertTrue(Services.payouts().isEmpty())
    }

    /** Withdraw entries show only to women whose real name is verified; exchanging without diamonds gives the backend's error and stays. */
    @Test
    fun entriesNeedAVerifiedWomanAndExchangeNeedsDiamonds() {
        Host.accept()
        val number = "13500135000"
        Backend.signUp(number, "阿强", Gender.MALE)
        Host.askCode(number)
        Host.enterCode()
        Host.settle { Host.top is MainActivity }
        val home = Host.top as MainActivity
        Services.passRealName(UserSession.getUserId(), "李强")
        home.binding.tabProfile.performClick()
        Host.settle { true }
        home.findViewById<View>(R.id.my_income).performClick()
        Host.settle { Host.top is InComeActivity }
        val income = Host.top as InComeActivity
        val fragment = income.supportFragmentManager.findFragmentByTag("InComeHome") as InComeHomeFragment
        reloadAuth(fragment)
        assertTrue(UserSession.isRealNameAuthed())
        assertEquals(View.GONE, binding(fragment).withdrawEntry.visibility)

        income.showFragment(DiamondToCoinFragment(), "DiamondToCoin", true)
        Host.settle { true }
        val f = income.supportFragmentManager.findFragmentByTag("DiamondToCoin") as DiamondToCoinFragment
        Host.settle { f.adapter.data.isNotEmpty() }
        f.requireView().findViewById<RecyclerView>(R.id.rc_diamond_coin).tapItem(0)
        Host.settle { Host.toast() != null }
        assertEquals(income.getString(R.string.error_no_enough_diamond), Host.toast())
        assertTrue(Host.top === income && f.isResumed)
    }
}
