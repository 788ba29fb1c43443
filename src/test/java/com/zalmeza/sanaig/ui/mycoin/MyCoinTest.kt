package com.zalmeza.sanaig.ui.mycoin

import android.widget.RadioButton
import android.widget.TextView
import billlist.BillGroup
import billlist.BillInfoItem
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.Services
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.OrderStatus
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.utils.PayHelper
import com.zalmeza.sanaig.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.robolectric.Robolectric
import kotlinx.android.synthetic.main.fragment_my_coin.rc_charge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(FreshStart::class)
class MyCoinTest {

    /** Home reached; my coins opened by its route (the profile tab's row). */
    private fun open(): MyCoinHomeFragment {
        Host.accept()
        Host.login()
        ARouter.getInstance().build("/app/coin/home").navigation(Host.top)
        Host.settle { home()?.chargeAdapter?.data?.isNotEmpty() == true }
        return home()!!
    }

    private fun home() = (Host.top as? MyCoinActivity)?.supportFragmentManager?.findFragmentByTag("MyCoinHome") as MyCoinHomeFragment?

    private fun MyCoinHomeFragment.balance() = (findCachedViewById(R.id.tv_mycoin_balance) as TextView).text.toString()

    /** A tap on the package's row opens the recharge dialog; pays with the platform's radio button checked. */
    private fun MyCoinHomeFragment.buy(position: Int, platform: Int) {
        rc_charge.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Host.settle { true }
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(platform).isChecked = true
        Host.tap("充值")
    }

    private fun order(product: String) = ApiHolder.api.createWechatOrder(product).blockingFirst().orderId

    /** J33: my coins shows the balance and the backend's packages; a package pays with WeChat, which is missing here. */
    @Test
    fun myCoinsPaysAPackageWithWechat() {
        val home = open()
        assertEquals("0 金币", home.balance())
        assertEquals(listOf("r6", "r30", "r98", "r298"), home.chargeAdapter.data.map { (it as ChargeInfo).id })
        home.rc_charge.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Host.settle { true }
        assertTrue(Host.screen(), Host.screen().contains("[1100金币, 98 元, 支付宝支付\n多送 49 金币, 微信支付, 充值]"))
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.m_radio_wechat).isChecked = true
        Host.tap("充值")
        Host.settle { Host.toast() != null }
        assertEquals("请先安装微信", Host.toast())
        assertEquals(listOf("r98" to OrderStatus.CREATED), Services.orders().map { it.productId to it.status })
    }

    /** J33: the balance is the coins held: those bought less those spent. */
    @Test
    fun balanceIsTheCoinsHeld() {
        Host.accept()
        Host.login()
        Services.pay(order("r6"))
        Peer.me().gift(Peer("13700137000", "阿明", Gender.MALE), "rose")
        ARouter.getInstance().build("/app/coin/home").navigation(Host.top)
        Host.settle { home()?.balance()?.isNotEmpty() == true }
        assertEquals("50 金币", home()!!.balance())
    }

    /** J33: Alipay pays the order string through the Alipay SDK; here it fails and the order stays unpaid. */
    @Test
    fun myCoinsPaysAPackageWithAlipay() {
        val home = open()
        home.buy(1, R.id.m_radioButton)
        Host.settle { Host.toast() != null }
        assertEquals("支付宝支付失败", Host.toast())
        assertEquals(listOf("r30" to OrderStatus.CREATED), Services.orders().map { it.productId to it.status })
    }

    /** J69: Alipay's success answer reaches PayHelper; the page asks for the order and, once it is paid, shows the new balance. */
    @Test
    fun paidOrderRaisesTheBalance() {
        val home = open()
        home.buy(1, R.id.m_radioButton)
        Host.settle { Services.orders().isNotEmpty() }
        val id = Services.orders().single().orderId
        Services.pay(id)
        PayHelper.handler.run { sendMessage(obtainMessage(1, mapOf("resultStatus" to "9000", "result" to "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"$id\"}}"))) }
        Host.settle { home.balance() == "330 金币" }
        assertEquals("330 金币", home.balance())
    }

    /** J69: WeChat's pay answer reaches the app's pay entry: a cancelled payment shows its failure, a paid order the new balance. */
    @Test
    fun wechatPayAnswerReachesThePage() {
        val home = open()
        home.buy(1, R.id.m_radio_wechat)
        Host.settle { Host.toast() == "请先安装微信" }
        val id = Services.orders().single().orderId
        fun answer(code: Int) = Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = code; extData = id })
        answer(BaseResp.ErrCode.ERR_USER_CANCEL)
        Host.settle { Host.toast() == "微信支付失败" }
        assertEquals("微信支付失败", Host.toast())
        Services.pay(id)
        answer(BaseResp.ErrCode.ERR_OK)
        Host.settle { home.balance() == "330 金币" }
        assertEquals("330 金币", home.balance())
    }

    /** Past the daily recharge limit an order is refused: my coins opens the chat with the service account, the recharge popup the one with the unlock account. */
    @Test
    fun rechargeLimitOpensTheServiceChats() {
        val home = open()
        Services.pay(order("r298"))
        home.buy(3, R.id.m_radio_wechat)
        Host.settle { Host.top is P2PMessageActivity }
        assertEquals("service_account", Host.top.intent.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))

        repeat(2) { Services.pay(order("r98")) }
        ARouter.getInstance().build("/app/popup/charge").navigation(Host.top, 2)
        Host.settle { Host.screen().contains("当前余额") }
        Host.tap("微信支付")
        Host.settle { Host.top is P2PMessageActivity && Host.top.intent.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT) == "bnulm1" }
        assertEquals("bnulm1", Host.top.intent.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
        assertEquals(listOf("r298", "r98", "r98"), Services.orders().map { it.productId })
    }

    /** J34: the coin bills, newest first, grouped by day, paged with the cursor and refreshed on pull. */
    @Test
    fun coinHistoryPagesAndRefreshes() {
        Host.accept()
        Host.login()
        repeat(21) { Services.pay(order("r6")) }
        ARouter.getInstance().build("/app/coin/home").navigation(Host.top)
        Host.settle { home()?.chargeAdapter?.data?.isNotEmpty() == true }
        Host.tap("金币明细")
        fun history() = Host.top.let { (it as MyCoinActivity).supportFragmentManager.findFragmentByTag("MyCoinHistory") as MyCoinHistoryFragment }
        Host.settle { history().adapter.data.isNotEmpty() }
        val list = history().adapter
        assertEquals(1, list.data.count { it is BillGroup })
        assertEquals(20, list.data.count { it is BillInfoItem })
        assertEquals(listOf("+60", "充值"), (list.data[1] as BillInfoItem).info.let { listOf(it.amount, it.description) })

        Services.pay(order("r30"))
        val refresh = history().requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        Host.settle { list.data.count { it is BillInfoItem } == 21 }
        assertEquals(listOf(1, 21), listOf(list.data.count { it is BillGroup }, list.data.count { it is BillInfoItem }))

        Host.settle { refresh.state == RefreshState.None }
        refresh.autoRefresh()
        Host.settle { (list.data[1] as BillInfoItem).info.amount == "+330" }
        assertEquals(listOf(1, 20, "+330"), listOf(list.data.count { it is BillGroup }, list.data.count { it is BillInfoItem }, (list.data[1] as BillInfoItem).info.amount))
    }
}
