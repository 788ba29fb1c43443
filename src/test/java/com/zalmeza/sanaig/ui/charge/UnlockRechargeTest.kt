/*
 * Drives the recharge-unlock flow against the in-process backend. One r298 order is paid, and a
 * second is refused with RechargeLimitReached. The unlock popup is then routed to, and its confirm
 * button is checked before and after advancing the main looper five seconds. Tapping confirm
 * finishes the screen, leaves the consent text in the service chat, and lets the same product be
 * ordered again.
 */
package com.zalmeza.sanaig.ui.charge

import android.os.Looper
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Services
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.ApiHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(FreshStart::class)
class UnlockRechargeTest {

    /**
     * runCatching turns a refused order into a failed Result instead of a thrown exception, so
     * both outcomes can be asserted.
     */
    private fun order(product: String) = runCatching { ApiHolder.api.createWechatOrder(product).blockingFirst().orderId }

    /**
     * J32: past the daily limit an order is refused; the unlock popup holds its confirm for five
     * seconds, then sends the consent text to the service account and the unlock request, and closes.
     */
    @Test
    fun unlockCountsDownThenLiftsTheLimit() {
        Host.accept()
        Host.login()
        // Paying this first order is what makes the next r298 order hit the limit.
        Services.pay(order("r298").getOrThrow())
        assertEquals(ApiException.RechargeLimitReached, ApiException.fromThrowable(order("r298").exceptionOrNull()!!))

        ARouter.getInstance().build("/app/popup/unlock-recharge").navigation(Host.top)
        // Waits until the screen text names a dialog, so the popup's views exist before they are
        // searched.
        val page = Host.settle { Host.top is UnlockRechargeActivity && Host.screen().contains("dialog") } as UnlockRechargeActivity
        assertTrue(Host.screen(), Host.screen().contains("要继续充值，请点击确认"))
        val confirm = Host.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text.startsWith("确认") }
        assertFalse(confirm.isEnabled)
        // The countdown may already have ticked, so any of 1 to 5 seconds is accepted.
        assertTrue(confirm.text.toString(), confirm.text.matches(Regex("确认（[1-5]s）")))
        // Advancing the main looper clock by five seconds runs the whole countdown without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(confirm.isEnabled)
        assertEquals("确认", confirm.text.toString())

        Host.tap("确认")
        Host.settle { page.isFinishing }
        assertTrue(page.isFinishing)
        // single fails unless exactly one P2P contact with this id exists.
        val sent = LocalMsgService.queryRecentContactsBlock().single { it.contactId == "bnulm1" && it.sessionType == SessionTypeEnum.P2P }
        assertTrue(sent.content, sent.content!!.startsWith("确认。"))
        // The same product, refused above, now orders, so the limit was lifted.
        assertTrue(order("r298").isSuccess)
    }
}
