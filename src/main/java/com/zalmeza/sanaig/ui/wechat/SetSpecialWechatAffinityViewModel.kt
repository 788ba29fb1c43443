/*
 * Runs the page's two requests on the io scheduler and publishes their progress and results as
 * UiState through viewState, which the activity observes. Each request starts from the userId,
 * runs a handler per item, then flat-maps into the next step; autoDispose ties each subscription
 * to this view model's lifecycle.
 */
package com.zalmeza.sanaig.ui.wechat

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.ui.main.message.AffinityRequestHandler as AffinityRequestMapper
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler as EventCallback
import com.zalmeza.sanaig.usecase.UserRepository
import autodispose2.autoDispose
import io.reactivex.rxjava3.core.Observable as Stream
import logging.Logger2 as ErrorReporter
import app.reply.AffinityReplyRepository
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class SetSpecialWechatAffinityViewModel(
    val userUseCase: UserRepository,
    val scheduler: AffinityReplyRepository,
) : BaseViewModel() {

    val viewState: MutableLiveData<UiState> = MutableLiveData()
    val uiState get() = viewState

    fun getAffinityAndWechat(userId: String) {
        // doOnNext posts UiState(true), a loading state, before flatMap hands the id to
        // SetSpecialAffinityHandler.
        val request = Stream.just(userId).subscribeOn(Schedulers.io())
            .doOnNext(AffinityResultHandler(this, 0)).flatMap(SetSpecialAffinityHandler(this))
        request.autoDispose(this).subscribe(EventCallback(10, this))
    }


    fun unlockWechat(userId: String, currentAffinity: String) {
        try {
            // Parsing happens before any request, so "30" becomes 30, while "abc" throws
            // NumberFormatException and lands in the catch below as a RuntimeError state.
            val affinity = currentAffinity.toInt()
            val request = Stream.just(userId).subscribeOn(Schedulers.io())
                .doOnNext(SetSpecialAffinityHandler(this))
                .flatMap(AffinityRequestMapper(affinity, this) as Function<String, ObservableSource<Any>>)
            val observer = UnlockWechatStepHandler(this, affinity)
            request.autoDispose(this).subscribe(observer)
        } catch (e: Throwable) {
            ErrorReporter.report(e)
            viewState.postValue(UiState(error = ApiException.RuntimeError()))
        }
    }

    /**
     * Every field has a default, so UiState(true) is a plain loading state and UiState(error = e)
     * an error-only one.
     */
    data class UiState(
        val loading: Boolean = false,
        val error: Throwable? = null,

        val affinityInfo: AffinityInfo? = null,
        val wechatInfo: UserWechatInfo? = null,

        val newAffinity: String? = null,
    )
}
