/*
 * Routes a success value into the session by kind: 0 merges a User through saveAuthFlags, 1 stores
 * a UserInfo with its tokens, and any other kind saves a UserWechatInfo. The value must match the
 * kind or the cast throws.
 */
package com.zalmeza.sanaig.usecase

import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserInfo
import com.zalmeza.sanaig.library.model.UserWechatInfo
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer

class UserDataConsumer(
    val owner: UserRepository,
    val kind: Int,
) : ValueConsumer<Any> {
    override fun accept(value: Any) {
        when (this.kind) {
            0 -> {
                val user: User = value as User
                UserRepository.Companion.saveAuthFlags(user)
            }
            1 -> {
                val userInfo: UserInfo = value as UserInfo
                UserRepository.Companion.saveUserInfo(userInfo)
            }
            else -> {
                // Null is allowed here; saveWechatInfo then nulls the in-memory copy and stores an
                // empty string.
                val wechatInfo: UserWechatInfo? = value as UserWechatInfo?
                UserRepository.Companion.saveWechatInfo(wechatInfo)
            }
        }
    }
}
