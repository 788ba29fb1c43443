package com.zalmeza.sanaig.ui.charge

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Services
import com.zalmeza.sanaig.library.model.OrderStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(FreshStart::class)
class ChargePopupTest {

    /** Home reached; the recharge popup opened as the call screen's charge prompt opens it. */
    private fun open(): ChargePopupActivity {
        Host.accept()
        Host.login()
        ARouter.getInstance().build("/app/popup/charge").withString("imId", null).withString("chargeSource", "2")
            .withString("chargeTitle", "金币不足，充值后才能发起通话").navigation(Host.top, 2)
        Host.settle { Host.screen().contains("当前余额") }
        return Host.top as ChargePopupActivity
    }

    private fun shown() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { Host.views(it.window!!.decorView) }

    /** Taps the package showing text (the item, as a finger would). */
    private fun pick(text: String) {
        var v: View = shown().first { it is TextView && it.text.toString() == text }
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        Host.settle { true }
    }

    private fun alipayButton() = shown().filterIsInstance<TextView>().first { it.text.startsWith("支付宝支付") }.text.toString()

    /**
     * J31: the popup lists the backend's packages with the balance and the Alipay bonus of the
     * selected one; WeChat pay orders the package, and without WeChat the failure closes the popup.
     */
    @Test
    fun chargePopupPaysWithWechat() {
        val page = open()
        val shown = Host.screen()
        assertTrue(shown, shown.contains("金币不足，充值后才能发起通话, 当前余额：0金币, 60, 6元, 330, 赠30, 30元, 1100, 赠120, 98元"))
        assertEquals("支付宝支付\n多送 15 金币", alipayButton())
        pick("1100")
        assertEquals("支付宝支付\n多送 49 金币", alipayButton())

        Host.tap("微信支付")
        Host.settle { page.isFinishing }
        assertEquals(listOf("r98" to OrderStatus.CREATED), Services.orders().map { it.productId to it.status })
        assertEquals("支付失败", Host.toast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    /** J31: Alipay pays the order string through the Alipay SDK; its answer here fails the payment, and the order stays unpaid. */
    @Test
    fun chargePopupPaysWithAlipay() {
        val page = open()
        Host.tap(alipayButton())
        Host.settle { page.isFinishing }
        assertEquals("支付失败", Host.toast())
        assertEquals(listOf("r30" to OrderStatus.CREATED), Services.orders().map { it.productId to it.status })
    }
}
