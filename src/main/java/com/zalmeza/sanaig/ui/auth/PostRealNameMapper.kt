/*
 * Rx mapping step that ignores its upstream item and starts the real-name submission with the four
 * values captured at construction, returning the call as an Observable.
 */
package com.zalmeza.sanaig.ui.auth

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.model.AuthRealNameResponse
import com.zalmeza.sanaig.library.network.model.request.AuthRealNameRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class PostRealNameMapper(
    private val viewModel: RealNameAuthViewModel,
    private val realName: String,
    private val idCard: String,
    private val returnUrl: String,
    private val bizCode: String,
) : Function<Any, Observable<AuthRealNameResponse>> {
    override fun apply(t: Any): Observable<AuthRealNameResponse> {
        return ApiHolder.api.submitRealName(
            AuthRealNameRequest(
                bizCode, realName, idCard, returnUrl
            )
        ).toObservable()
    }

}
