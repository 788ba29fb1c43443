// Stand-in for the NetEase IM SDK (not served): messages, recent contacts and custom notifications kept in memory.
package com.netease.nimlib.sdk.msg

import android.os.Handler
import android.os.Looper
import com.netease.nimlib.sdk.DoneFuture
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.LocalAuthService
import com.netease.nimlib.sdk.friend.LocalFriendService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import java.util.concurrent.CopyOnWriteArrayList

interface MsgService {
    fun sendMessage(message: IMMessage, resend: Boolean): InvocationFuture<Void?>

    fun saveMessageToLocal(message: IMMessage, notify: Boolean)

    fun updateIMMessageStatus(message: IMMessage)

    fun updateIMMessage(message: IMMessage)

    fun deleteChattingHistory(message: IMMessage)

    fun queryMessageList(account: String, sessionType: SessionTypeEnum, offset: Long, limit: Int): InvocationFuture<List<IMMessage>>

    fun queryRecentContactsBlock(): List<RecentContact>

    fun createEmptyRecentContact(account: String?, type: SessionTypeEnum, tag: Long, time: Long, saveToDB: Boolean): RecentContact?

    fun deleteRecentContact2(account: String, type: SessionTypeEnum)

    fun setChattingAccount(account: String, type: SessionTypeEnum)

    fun clearAllUnreadCount()

    fun sendCustomNotification(notification: CustomNotification)

    fun registerIMMessageFilter(filter: IMMessageFilter)

    fun registerCustomAttachmentParser(parser: MsgAttachmentParser)

    companion object {
        const val MSG_CHATTING_ACCOUNT_NONE = ""
    }
}

/** Locally saved messages it answers true for are dropped. */
fun interface IMMessageFilter {
    fun shouldIgnore(message: IMMessage): Boolean
}

interface MsgServiceObserve {
    fun observeCustomNotification(observer: Observer<CustomNotification>, register: Boolean)

    fun observeReceiveMessage(observer: Observer<List<IMMessage>>, register: Boolean)

    fun observeRecentContact(observer: Observer<List<RecentContact>>, register: Boolean)
}

/**
 * Both services in one store. A sent message is kept in its session and becomes the session's
 * recent contact; it succeeds unless the app server ([appServer], the IM server's callback to it)
 * refuses it with a code. Observers are told on the main looper. [receiveMessage] and
 * [receiveCustomNotification] play the server's part.
 */
object LocalMsgService : MsgService, MsgServiceObserve {
    private val sessions = HashMap<Pair<String, SessionTypeEnum>, MutableList<IMMessage>>()
    private val recents = HashMap<Pair<String, SessionTypeEnum>, RecentContact>()
    private val notificationObservers = CopyOnWriteArrayList<Observer<CustomNotification>>()
    private val messageObservers = CopyOnWriteArrayList<Observer<List<IMMessage>>>()
    private val recentObservers = CopyOnWriteArrayList<Observer<List<RecentContact>>>()
    private val main by lazy { Handler(Looper.getMainLooper()) }
    private var filter: IMMessageFilter? = null
    private var parser: MsgAttachmentParser? = null

    val sentCustomNotifications: MutableList<CustomNotification> = CopyOnWriteArrayList()

    var chattingAccount: String? = null
        private set

    /** The app server's answer to a message sent from an account: 200 lets it through, another code refuses it. */
    @Volatile
    var appServer: ((from: String?, message: IMMessage) -> Int)? = null

    override fun sendMessage(message: IMMessage, resend: Boolean): InvocationFuture<Void?> {
        if (!resend || !replace(message)) store(message)
        val code = appServer?.invoke(ownAccount(), message) ?: 200
        message.status = if (code == 200) MsgStatusEnum.success else MsgStatusEnum.fail
        return DoneFuture(null, code = code)
    }

    override fun saveMessageToLocal(message: IMMessage, notify: Boolean) {
        if (filter?.shouldIgnore(message) == true) return
        store(message)
        if (notify) tell(messageObservers, listOf(message))
    }

    override fun updateIMMessageStatus(message: IMMessage) {
        replace(message)
    }

    override fun updateIMMessage(message: IMMessage) {
        replace(message)
    }

    override fun deleteChattingHistory(message: IMMessage) {
        synchronized(this) { sessions[key(message)]?.removeAll { it.uuid == message.uuid } }
    }

    /** The [limit] newest messages after skipping [offset] of the newest, oldest first. */
    override fun queryMessageList(account: String, sessionType: SessionTypeEnum, offset: Long, limit: Int): InvocationFuture<List<IMMessage>> {
        val all = synchronized(this) { sessions[account to sessionType].orEmpty().toList() }
        return DoneFuture(all.dropLast(offset.toInt()).takeLast(limit))
    }

    @Synchronized
    override fun queryRecentContactsBlock(): List<RecentContact> = recents.values.sortedByDescending { it.time }

    /** Keeps an existing conversation as it is; no account, no contact. */
    override fun createEmptyRecentContact(account: String?, type: SessionTypeEnum, tag: Long, time: Long, saveToDB: Boolean): RecentContact? {
        account ?: return null
        val contact = synchronized(this) { recents.getOrPut(account to type) { RecentContact(account, type, null, time) } }
        recentsChanged()
        return contact
    }

    override fun deleteRecentContact2(account: String, type: SessionTypeEnum) {
        synchronized(this) { recents.remove(account to type) }
        recentsChanged()
    }

    /** The session being read: its unread count is cleared, as the SDK does. */
    override fun setChattingAccount(account: String, type: SessionTypeEnum) {
        chattingAccount = account
        synchronized(this) { recents[account to type]?.unreadCount = 0 }
        recentsChanged()
    }

    override fun clearAllUnreadCount() {
        synchronized(this) { recents.values.forEach { it.unreadCount = 0 } }
        recentsChanged()
    }

    override fun sendCustomNotification(notification: CustomNotification) {
        sentCustomNotifications.add(notification)
    }

    override fun registerIMMessageFilter(filter: IMMessageFilter) {
        this.filter = filter
    }

    override fun registerCustomAttachmentParser(parser: MsgAttachmentParser) {
        this.parser = parser
    }

    override fun observeCustomNotification(observer: Observer<CustomNotification>, register: Boolean) {
        if (register) notificationObservers.addIfAbsent(observer) else notificationObservers.remove(observer)
    }

    override fun observeReceiveMessage(observer: Observer<List<IMMessage>>, register: Boolean) {
        if (register) messageObservers.addIfAbsent(observer) else messageObservers.remove(observer)
    }

    override fun observeRecentContact(observer: Observer<List<RecentContact>>, register: Boolean) {
        if (register) recentObservers.addIfAbsent(observer) else recentObservers.remove(observer)
    }

    /** The server delivers a custom notification to the registered observers. */
    fun receiveCustomNotification(notification: CustomNotification) = tell(notificationObservers, notification)

    /**
     * The server delivers a P2P message from [from]; [attachJson] (decoded by the registered
     * parser) makes it a custom message. Nothing arrives from a blacklisted account.
     */
    fun receiveMessage(from: String, content: String?, attachJson: String? = null): IMMessage? {
        if (LocalFriendService.isInBlackList(from)) return null
        val attachment = attachJson?.let { parser?.parse(it) }
        val type = if (attachment != null) MsgTypeEnum.custom else MsgTypeEnum.text
        val message = IMMessage(from, SessionTypeEnum.P2P, from, type, content, attachment, System.currentTimeMillis())
        message.status = MsgStatusEnum.success
        store(message)
        if (chattingAccount != from) synchronized(this) { recents[key(message)]?.let { it.unreadCount++ } }
        tell(messageObservers, listOf(message))
        return message
    }

    private fun key(message: IMMessage) = message.sessionId to message.sessionType

    private fun store(message: IMMessage) {
        synchronized(this) {
            sessions.getOrPut(key(message)) { mutableListOf() }.add(message)
            if (message.isSessionUpdate) {
                val unread = recents[key(message)]?.unreadCount ?: 0
                recents[key(message)] = RecentContact(message.sessionId, message.sessionType, message.content, message.time)
                    .also { it.unreadCount = unread }
            }
        }
        if (message.isSessionUpdate) recentsChanged()
    }

    /** Puts [message] in place of the stored one with its uuid; false if none is stored. */
    @Synchronized
    private fun replace(message: IMMessage): Boolean {
        val list = sessions[key(message)] ?: return false
        val index = list.indexOfFirst { it.uuid == message.uuid }
        if (index >= 0) list[index] = message
        return index >= 0
    }

    private fun recentsChanged() = tell(recentObservers, queryRecentContactsBlock())

    private fun <T> tell(observers: List<Observer<T>>, event: T) {
        main.post { observers.forEach { it.onEvent(event) } }
    }

    /** Whose messages are sent from here: the logged-in account. */
    internal fun ownAccount() = LocalAuthService.loginInfo?.account
}
