// Stands in for the app's REST backend: its product configuration, all in one place.
package backend

import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.DiamondToCoinItem
import com.zalmeza.sanaig.library.model.G2Type
import com.zalmeza.sanaig.library.model.Gift
import com.zalmeza.sanaig.library.model.RemoteConfig
import com.zalmeza.sanaig.library.model.WithDrawInfo
import com.zalmeza.sanaig.library.model.WithDrawRate

internal object Catalog {
    const val SMS_CODE_LENGTH = 4
    const val FEED_PAGE = 10
    const val BILL_PAGE = 20
    const val ONLINE_MS = 5 * 60_000L
    const val NEW_USER_DAYS = 3
    const val HOMETOWN_LOCK_DAYS = 30
    const val DAILY_RECHARGE_LIMIT = 500 // yuan a day until the limit is unlocked
    const val DIAMOND_PER_YUAN = 10
    const val THRESHOLD = 100 // affinity needed to ask for a WeChat id, until the pair sets its own
    const val MAX_AFFINITY = 1000 // affinity that opens the couple certificate
    const val CERT_COST = 1314 // gold
    const val MCH_ID = "sanaig-mch"
    const val ALIPAY_BONUS = 0.05f // extra coins for paying with Alipay, a share of the package's coins
    val callPrice = mapOf(G2Type.AUDIO to 50, G2Type.VIDEO to 100) // gold a minute

    val recharge = listOf(
        ChargeInfo("r6", "60金币", null, "", "6.00", "60", "60"),
        ChargeInfo("r30", "300金币", "赠30", "", "30.00", "300", "330", true),
        ChargeInfo("r98", "980金币", "赠120", "", "98.00", "980", "1100"),
        ChargeInfo("r298", "2980金币", "赠400", "", "298.00", "2980", "3380"),
    )
    val exchange = listOf(DiamondToCoinItem("e100", "100", "100"), DiamondToCoinItem("e500", "550", "500"))
    val withdraw = listOf( // the first only until the first withdrawal
        WithDrawInfo("w1", "1", "10", true), WithDrawInfo("w10", "10", "100", false), WithDrawInfo("w50", "50", "500", false),
    )

    fun gifts(base: String) = listOf("rose" to "玫瑰" to 10, "heart" to "爱心" to 52, "ring" to "钻戒" to 520).map { (g, n) ->
        val (id, title) = g
        Gift(id, "$n", "$title ${n}金币", title, "${base}static/gift/$id.png", "${base}static/gift/$id.svga", "${base}static/gift/$id.mp4", null)
    }

    /** Tasks: id, group (0 progress, 1 normal, 2 activity), title, description, app route, gold reward, steps. */
    class Task(val id: String, val group: Int, val title: String, val desc: String, val route: String, val gold: Int, val total: Int)

    val tasks = listOf(
        Task("voice_sign", 0, "录制语音签名", "完成后奖励金币", "/app/user/audio_editor", 20, 1),
        Task("male_sign_in", 1, "每日签到", "注册后${NEW_USER_DAYS}天内每天签到领金币", "/app/task/router?action=sign_in", 10, 1),
        Task("invite", 2, "邀请好友", "好友填写你的邀请码，每位奖励金币", "/app/user/invite/my", 50, 3),
    )

    fun config() = RemoteConfig(
        enableUnlockWechat = true, audioCallCoin = "${callPrice[G2Type.AUDIO]}", videoCallCoin = "${callPrice[G2Type.VIDEO]}",
        unlockMinAffinity = THRESHOLD.toFloat(), unlockMaxAffinity = MAX_AFFINITY.toFloat(), newUserDay = NEW_USER_DAYS,
        lockHomeTownDay = HOMETOWN_LOCK_DAYS, showStopSingleCert = true, enableWelcomeCard = true, withDrawRate = WithDrawRate("$DIAMOND_PER_YUAN", "1"),
        showAlipayReward = true, alipayExtPercent = ALIPAY_BONUS,
    )

    val pages = mapOf("user-policy.html" to "用户协议", "privacy.html" to "隐私政策", "contract.html" to "灵活就业合作伙伴协议")
}
