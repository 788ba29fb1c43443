package com.zalmeza.sanaig.ui.av

import android.Manifest
import android.os.Looper
import backend.Backend
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.uinfo.LocalUserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * An account on its own phone: it signs up on the backend, the IM server holds its profile, its
 * requests carry its own token, and its calls reach this device through the call kit's signalling.
 */
class Peer(private val number: String, val name: String, gender: Gender) {
    private val info = Backend.signUp(number, name, gender)
    val id = info.user.id
    val imId = info.user.imId
    val remote get() = NERTCVideoCall.sharedInstance().remote(imId)

    init {
        LocalUserService.save(NimUserInfo(imId, name, null, mapOf("userId" to id)))
    }

    /** This account logs in on the device under test, from login home, and reaches home. */
    fun logIn(): Peer {
        Host.askCode(number)
        Host.enterCode()
        Host.settle { Host.top is MainActivity }
        return this
    }

    fun get(path: String) = request("GET", path, null)

    fun post(path: String, body: String = "{}") = request("POST", path, body)

    private fun request(method: String, path: String, body: String?): JsonObject {
        val http = URL(Backend.baseUrl + path.removePrefix("/")).openConnection() as HttpURLConnection
        http.requestMethod = method
        http.setRequestProperty("Authorization", "Bearer ${info.accessToken}")
        if (body != null) {
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write(body.toByteArray()) }
        }
        val text = (if (http.responseCode < 400) http.inputStream else http.errorStream).reader().readText()
        return Gson().fromJson(text, JsonObject::class.java) ?: JsonObject()
    }

    val gold get() = get("/v1/wallet/gold-summary")["balance"].asString.toInt()
    val diamonds get() = get("/v1/wallet/income-summary")["total_balance"].asString.toInt()

    /** Hides its online state, so the session loop offers no call with it. */
    fun hideOnline() = post("/v1/account/online-visible?user_id=$id&visible=false")

    /** Earns the invite task's gold: each new account binds its invite code. */
    fun invite(vararg numbers: String) = numbers.forEach {
        Peer(it, "新人", Gender.MALE).post("/v1/account/invitation/${get("/v1/account/invitation")["code"].asString}")
    }

    /** Joins a new room as its caller and invites this device into it; the room id. */
    fun call(type: ChannelType, room: String = "${System.nanoTime()}"): String {
        post("/v1/av/$room/join", """{"uid":$id,"room_type":"${if (type == ChannelType.AUDIO) "AUDIO" else "VIDEO"}","caller":true}""")
        remote.invite(room, type)
        return room
    }

    /** Answers this device's invitation: joins its room, then accepts. */
    fun answer() {
        post("/v1/av/${NERTCVideoCall.sharedInstance().sentInvitation.channelId}/join", """{"uid":$id}""")
        remote.accept()
    }

    fun hangUp(room: String) {
        post("/v1/av/$room/quit")
        remote.hangup()
    }

    companion object {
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
