/*
 * Acts as an RxJava consumer that writes VIP and authentication values into UserSession.store, and
 * as a mapping function that turns errors into empty streams or unwraps user results; the
 * constructor's kind chooses the branch. accept reads kind 0 as a Boolean and every other kind as
 * an AuthSummary. apply treats kinds 1 and 2 as error fallbacks, kind 4 as a ready User and every
 * other kind as a UserInfo.
 */
package com.zalmeza.sanaig.usecase

import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserInfo

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

import app.session.UserSession

/**
 * Stores account flags in the local key-value store and maps user results; [kind] selects the step.
 */
class CacheWriter(val kind: Int) : Consumer<Any>, Function<Any, Observable<*>> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                // The cast throws if kind and the stream's item type are mismatched, so callers
                // must pair them.
                val isVip = value as Boolean
                UserSession.store?.OooO0oo("kIsVip", isVip)
            }

            else -> {
                val auth = value as AuthSummary
                // A null store skips all four writes silently.
                UserSession.store?.run {
                    OooO0oo("kAuthRealName", auth.realNameAuth)
                    OooO0oo("kAuthRealPeople", auth.realPeopleAuth)
                    OooO0oo("kWithdrawWhiteList", auth.withDrawWhiteList)
                    putString("kRealName", auth.realName)
                }
            }
        }
    }

    override fun apply(source: Any): Observable<*> {
        return when (kind) {
            1 -> {
                // Only checks that an error arrived; the error is dropped and the stream completes
                // without an item.
                source as Throwable
                Observable.empty<Any>()
            }

            2 -> {
                source as Throwable
                Observable.empty<Any>()
            }

            4 -> Observable.just(source as User)
            else -> Observable.just((source as UserInfo).user)
        }
    }
}
