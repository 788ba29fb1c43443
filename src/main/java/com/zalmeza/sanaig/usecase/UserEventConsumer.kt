/*
 * Applies one user-related event to stored data. Mode 0 saves auth flags from a User, and any
 * other mode saves WeChat info built from key alone.
 */
package com.zalmeza.sanaig.usecase

import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import app.session.UserSession

class UserEventConsumer(
    private val key: String,
    private val owner: UserRepository,
    private val mode: Int
) : o00Ooo_2<Any> {
    override fun accept(o: Any) {
        when (mode) {
            0 -> {
                val user = o as User
                // Flags are saved only when key matches the current session user id.
                if (key == UserSession.getUserId()) {
                    UserRepository.saveAuthFlags(user)
                }
            }
            else -> UserRepository.saveWechatInfo(UserWechatInfo(key))
        }
    }
}
