package com.zalmeza.sanaig.usecase

import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo
import o00Ooo0o.o00Ooo_2
import app.session.UserSession

/**
 * Mode 0 handles a User. Any other mode ignores the value and saves wechat info built from key.
 */
class UserEventConsumer(
    private val key: String,
    private val owner: UserRepository,
    private val mode: Int
) : o00Ooo_2<Any> {
    override fun accept(o: Any) {
        when (mode) {
            0 -> {
                // Throws ClassCastException if mode 0 receives anything but a User.
                val user = o as User
                // Flags are saved only for the user currently in the session. A result for any
                // other id is dropped.
                if (key == UserSession.getUserId()) {
                    owner.saveAuthFlags(user)
                }
            }
            else -> owner.saveWechatInfo(UserWechatInfo(key))
        }
    }
}
