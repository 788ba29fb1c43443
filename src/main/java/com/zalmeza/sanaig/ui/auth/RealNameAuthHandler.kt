/*
 * Serves two steps of the real-name chain: as a Consumer it saves the submission's certifyId on
 * the view model and posts the response, and as a Function it fetches the result for a String key.
 */
package com.zalmeza.sanaig.ui.auth

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.model.AuthRealNameResponse
import com.zalmeza.sanaig.library.network.model.AuthResultReponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class RealNameAuthHandler(private val viewModel: RealNameAuthViewModel) : Function<Any, Observable<AuthResultReponse>>,
    Consumer<Any> {
    override fun apply(t: Any): Observable<AuthResultReponse> {
        // Any input that is not a String throws ClassCastException before the request is made.
        return ApiHolder.api.getRealNameResult(t as String).toObservable()
    }

    override fun accept(t: Any) {
        with(t as AuthRealNameResponse) {
            viewModel.certifyId = certifyId
            viewModel.viewStateLiveData.postValue(RealNameViewState(null,this,false))
        }
    }

}
