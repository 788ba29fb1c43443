/*
 * Serves as an RxJava step for setting a special affinity: apply turns a String input into a
 * combined request, and accept posts a loading state.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.network.RxCallbackHandler
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class SetSpecialAffinityHandler (
    private val model: SetSpecialWechatAffinityViewModel,
) : Function<Any, ObservableSource<Any>>, Consumer<Any> {
    override fun apply(t: Any): ObservableSource<Any> {
        val data = t as String

        val user = model.scheduler.getUserAffinity(data)

        // Zip emits only once both the user-affinity call and the WeChat info call have emitted;
        // any error goes to AffinityResultHandler type 1 instead of failing the stream.
        val setAffinity = Observable.zip(user, model.userUseCase.getWechatInfo(), RxCallbackHandler(17)).onErrorResumeNext(AffinityResultHandler(model,1))

        return setAffinity
    }

    override fun accept(t: Any) {
        val data = t as String
        model.viewState.postValue(SetSpecialWechatAffinityViewModel.UiState(
            loading = true
        ))
    }

}
