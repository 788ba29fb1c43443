package com.zalmeza.sanaig.ui.main.profile

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import app.session.UserSession
import backend.Backend
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.OrderInfo
import com.zalmeza.sanaig.library.model.OrderStatus
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.popup.RealPeopleAuthPopupActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** An account on the backend stand-in acting through its endpoints with its own token (the app's user: [me]). */
class Peer(private val token: String, val id: String) {

    fun call(method: String, path: String, json: String? = null): String {
        val c = URL(Backend.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (json != null) c.apply { doOutput = true; setRequestProperty("Content-Type", "application/json") }.outputStream.use { it.write(json.toByteArray()) }
        check(c.responseCode == 200) { c.errorStream?.readBytes()?.decodeToString().orEmpty() }
        return c.inputStream.readBytes().decodeToString()
    }

    /** Stores bytes through the upload URL the backend hands out; the stored file's name. */
    fun upload(name: String, type: String, bytes: ByteArray): String {
        val file = Regex("\"fileName\":\"([^\"]+)\"").find(call("GET", "v1/file/upload-url?originalFileName=$name&type=$type"))!!.groupValues[1]
        (URL(Backend.baseUrl + "_stub/upload/$file").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(bytes) }; check(responseCode == 200)
        }
        return file
    }

    /**
     * Buys gold: a recharge order through the endpoint, then paid as the payment service would
     * confirm it. The stand-in has no such hook (payment is not rebuilt), so only this test code sets it.
     */
    fun buyGold(product: String = "r298") {
        val orderId = Regex("\"order_id\":\"([^\"]+)\"").find(call("POST", "v1/recharge/order/alipay?product_id=$product"))!!.groupValues[1]
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
        synchronized(Backend) { // the lock the stand-in serves its requests under
            val state = Backend.field("s").get(Backend)
            val order = (state.field("orders").get(state) as Map<*, *>)[orderId]!!
            val info = order.field("info").get(order) as OrderInfo
            order.field("info").set(order, info.copy(status = OrderStatus.RECHARGED))
            order.field("paidAt").setLong(order, System.currentTimeMillis())
            val owner = order.field("owner").get(order)
            owner.field("charged").setBoolean(owner, true)
            owner.javaClass.getDeclaredMethod("gold", Int::class.java, String::class.java, String::class.java).apply { isAccessible = true }
                .invoke(owner, info.amount.toInt(), "充值", "")
        }
    }

    /** Gives to the gift in a call room: the gold goes over and the pair's affinity grows by its price. */
    fun gift(to: Peer, gift: String) {
        call("POST", "v1/av/room$id-${to.id}/join", """{"room_type":"VIDEO","caller":true}""")
        call("POST", "v1/av/room$id-${to.id}/gift", """{"giftId":"$gift","receiver":"${to.id}"}""")
    }

    companion object {
        /** Another account, signed up through the endpoints. */
        fun signUp(number: String, name: String, gender: Gender) = Backend.signUp(number, name, gender).let { Peer(it.accessToken, it.user.id) }

        /** The app's logged-in user. */
        fun me() = Peer(UserSession.getAccessToken(), UserSession.getUserId())

        /** From login home: the account (made on the backend) logs in by SMS and reaches home. */
        fun login(number: String, name: String, gender: Gender) {
            UserSession.store?.putLong("kAVPopUpTime", System.currentTimeMillis()) // as if the men's call suggestion just showed: none for ten minutes
            Backend.signUp(number, name, gender)
            Host.askCode(number)
            Host.enterCode()
            Host.settle { Host.top is MainActivity }
        }

        /** Logged in (小雨, female, or a man with the given number), on the profile tab with the real-person prompt it opens closed. */
        fun profileTab(number: String? = null): ProfileFragment {
            Host.accept()
            if (number == null) Host.login() else login(number, "阿峰", Gender.MALE)
            (Host.top as MainActivity).binding.tabProfile.performClick()
            Host.settle { Host.top is RealPeopleAuthPopupActivity }
            Host.top.finish()
            Host.settle { Host.top is MainActivity }
            return (Host.top as MainActivity).supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        }

        /** The profile editor, opened from the tab's title bar. */
        fun editor(tab: ProfileFragment): EditProfileActivity {
            tab.requireView().findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.performClick()
            return Host.settle { Host.top is EditProfileActivity } as EditProfileActivity
        }

        /** Taps view; the screen it starts (left unopened). */
        fun opens(view: View): String? {
            view.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className?.substringAfterLast('.')
        }

        /** The picker wheels in root, in order. */
        fun wheels(root: View): List<NumberPicker> = when (root) {
            is NumberPicker -> listOf(root)
            is ViewGroup -> (0 until root.childCount).flatMap { wheels(root.getChildAt(it)) }
            else -> emptyList()
        }

        /** The view in root showing text. */
        fun find(root: View, text: String): View? = when {
            root is TextView && root.text.toString() == text -> root
            root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
            else -> null
        }
    }
}
