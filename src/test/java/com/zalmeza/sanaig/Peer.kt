package com.zalmeza.sanaig

import android.Manifest
import android.os.Looper
import app.session.UserSession
import backend.Backend
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.uinfo.LocalUserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.UserInfo
import com.zalmeza.sanaig.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * An account on its own phone, acting through the backend stand-in's endpoints with its own token
 * (or the app's user: [me]); its calls reach this device through the call kit's signalling.
 */
class Peer private constructor(private val token: String, val id: String, val imId: String = id) {
    private lateinit var number: String

    /** An account Backend.signUp made. */
    constructor(info: UserInfo) : this(info.accessToken, info.user.id, info.user.imId)

    /** Another account, signed up through the endpoints; the IM server holds its profile. */
    constructor(number: String, name: String, gender: Gender) : this(Backend.signUp(number, name, gender)) {
        this.number = number
        LocalUserService.save(NimUserInfo(imId, name, null, mapOf("userId" to id)))
    }

    val remote get() = NERTCVideoCall.sharedInstance().remote(imId)

    /** This account logs in on the device under test, from login home, and reaches home. */
    fun logIn(): Peer {
        Host.askCode(number)
        Host.enterCode()
        Host.settle { Host.top is MainActivity }
        return this
    }

    /** A request of this account's app to path (a body is sent as JSON); the 200 answer's JSON. */
    fun call(method: String, path: String, body: String? = null): JsonElement {
        val c = URL(Backend.baseUrl + path.removePrefix("/")).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        check(c.responseCode == 200) { c.errorStream?.readBytes()?.decodeToString().orEmpty() }
        return JsonParser().parse(c.inputStream.readBytes().decodeToString().ifEmpty { "{}" })
    }

    val gold get() = call("GET", "/v1/wallet/gold-summary").asJsonObject["balance"].asString.toInt()
    val diamonds get() = call("GET", "/v1/wallet/income-summary").asJsonObject["total_balance"].asString.toInt()

    /** Stores bytes through the upload URL the backend hands out; the stored file's name. */
    fun upload(name: String, type: String, bytes: ByteArray): String {
        val file = call("GET", "v1/file/upload-url?originalFileName=$name&type=$type").asJsonObject["fileName"].asString
        (URL(Backend.baseUrl + "_stub/upload/$file").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true; outputStream.use { it.write(bytes) }; check(responseCode == 200)
        }
        return file
    }

    /** Buys gold: a recharge order through the endpoint, then paid as the payment service would confirm it (only tests do: [Services]). */
    fun buyGold(product: String = "r298") = Services.pay(call("POST", "v1/recharge/order/alipay?product_id=$product").asJsonObject["order_id"].asString)

    /** Gives to the gift in a call room: the gold goes over and the pair's affinity grows by its price. */
    fun gift(to: Peer, gift: String) {
        call("POST", "v1/av/room$id-${to.id}/join", """{"room_type":"VIDEO","caller":true}""")
        call("POST", "v1/av/room$id-${to.id}/gift", """{"giftId":"$gift","receiver":"${to.id}"}""")
    }

    /** Hides its online state, so the session loop offers no call with it. */
    fun hideOnline() = call("POST", "/v1/account/online-visible?user_id=$id&visible=false")

    /** Earns the invite task's gold: each new account binds its invite code. */
    fun invite(vararg numbers: String) = numbers.forEach {
        Peer(it, "新人", Gender.MALE).call("POST", "/v1/account/invitation/${call("GET", "/v1/account/invitation").asJsonObject["code"].asString}")
    }

    /** Joins a new room as its caller and invites this device into it; the room id. */
    fun call(type: ChannelType, room: String = "${System.nanoTime()}"): String {
        call("POST", "/v1/av/$room/join", """{"uid":$id,"room_type":"${if (type == ChannelType.AUDIO) "AUDIO" else "VIDEO"}","caller":true}""")
        remote.invite(room, type)
        return room
    }

    /** Answers this device's invitation: joins its room, then accepts. */
    fun answer() {
        call("POST", "/v1/av/${NERTCVideoCall.sharedInstance().sentInvitation.channelId}/join", """{"uid":$id}""")
        remote.accept()
    }

    fun hangUp(room: String) {
        call("POST", "/v1/av/$room/quit")
        remote.hangup()
    }

    companion object {
        /** The app's logged-in user. */
        fun me() = Peer(UserSession.getAccessToken(), UserSession.getUserId())

        /** Camera, microphone and storage, which a call asks for. */
        fun grantCallPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /** Lets realSeconds of wall-clock time pass (calls are timed by it) while the app runs. */
        fun talk(realSeconds: Long) {
            val end = System.currentTimeMillis() + realSeconds * 1000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                Thread.sleep(100)
            }
        }
    }
}
