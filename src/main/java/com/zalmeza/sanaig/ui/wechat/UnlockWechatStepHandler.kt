package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.base.BaseViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// Shared by two view models: apply() runs for UnLockWechatViewModel, accept() for SetSpecialWechatAffinityViewModel
class UnlockWechatStepHandler (
    private val model: BaseViewModel,
    private val kind: Int,
) : Consumer<Any>, Function<Any, ObservableSource<Any>> {
    /**
     * The cast throws unless model is an UnLockWechatViewModel. kind is passed as the reply affinity
     * with flag true, and failures go to UnlockFlowCallback type 4.
     */
    override fun apply(t: Any): ObservableSource<Any> {
        val it = t as String
        val response = (model as UnLockWechatViewModel)
            .yiliaoProvider.requestAffinityReply(kind,it, true) as Observable<Any>

        val result = response.onErrorResumeNext(UnlockFlowCallback(model,4))

        return result
    }

    /**
     * The cast throws unless model is a SetSpecialWechatAffinityViewModel. kind, as text, is
     * posted as the new affinity.
     */
    override fun accept(t: Any) {
        (model as SetSpecialWechatAffinityViewModel).viewState.postValue(SetSpecialWechatAffinityViewModel.UiState(
            loading = false,
            newAffinity = kind.toString()
        ))
    }

}
