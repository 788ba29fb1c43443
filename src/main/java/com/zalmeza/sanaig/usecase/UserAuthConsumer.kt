/*
 * Writes a login or profile result into the session as an RxJava Consumer. Kind 0 expects a User
 * and merges it through saveAuthFlags; any other kind expects a UserInfo and stores it whole
 * through saveUserInfo. A value that doesn't match the kind throws ClassCastException.
 */
package com.zalmeza.sanaig.usecase

import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserInfo
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer

class UserAuthConsumer(
    val owner: UserRepository,
    val kind: Int,
) : ValueConsumer<Any> {
    override fun accept(value: Any) {
        when (this.kind) {
            0 -> {
                val user: User = value as User
                UserRepository.Companion.saveAuthFlags(user)
            }
            else -> {
                val userInfo: UserInfo = value as UserInfo
                UserRepository.Companion.saveUserInfo(userInfo)
            }
        }
    }
}
