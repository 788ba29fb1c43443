/*
 * Holds the state of one withdrawal order and passes results to the screen through resultLiveData.
 * Its init block attaches two observers to the global LiveEventBus channels, and onCleared
 * detaches them. Success strings from the bus are pushed into subject, and failure throwables
 * become an error state in resultLiveData. startPolling waits one second and then queries the
 * order named by orderId, while loadAuthSummary and queryItem start other repository requests.
 * Each subscription is tied to this view model through autoDispose.
 */
package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.WalletPlatform
import com.zalmeza.sanaig.library.network.model.WithDrawStatus
import com.zalmeza.sanaig.usecase.UserRepository
import autodispose2.autoDispose
import io.reactivex.rxjava3.core.Observable as Stream
import io.reactivex.rxjava3.subjects.PublishSubject as OooO0O0_2
import repository.IncomeRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Shows a withdrawal's detail state through resultLiveData and forwards the
 * "WechatWithDrawSuccess" bus events into subject, the "WechatWithDrawFailed" ones as its errors.
 */
class WithDrawDetailViewModel @Inject constructor(
    private val repository: IncomeRepository,
    private val userUseCase: UserRepository,
) : BaseViewModel() {
    /**
     * Set by the caller before startPolling; when it is null or empty, startPolling does nothing.
     */
    var orderId: String? = null
    /**
     * A getter with no backing field, so it always shows the current orderId.
     */
    val withDrawId get() = orderId
    var isRequesting = false
    val resultLiveData = MutableLiveData<WithDrawDetailViewState>()
    /**
     * A PublishSubject sends each value only to observers subscribed at that moment, so a success
     * event that arrives before anyone subscribes is lost.
     */
    val subject = OooO0O0_2.create<String>()
    /**
     * Stored in a field because onCleared must pass the same instance to removeObserver; a new
     * lambda would not match and would stay registered.
     */
    private val successObserver = Observer<String> {
        subject.onNext(it)
    }
    private val failureObserver = Observer<Throwable> {
        publishResult(WithDrawDetailViewState(error = it))
    }

    /**
     * observeForever has no lifecycle owner, so both observers stay attached until onCleared
     * removes them.
     */
    init {
        LiveEventBus.get(
            "WechatWithDrawSuccess",
            String::class.java
        ).observeForever(successObserver)
        LiveEventBus.get(
            "WechatWithDrawFailed",
            Throwable::class.java
        ).observeForever(failureObserver)
    }

    fun loadAuthSummary() {
        val observable = userUseCase.getAuthSummary()
        observable.autoDispose(this)
            .subscribe(WithDrawDetailResultHandler(this, 0), WithDrawDetailErrorHandler(this, 0))
    }

    fun startPolling() {
        // A second call while a query is in flight does nothing; isRequesting is cleared when the
        // order's state is known or the query fails.
        if (isRequesting) return
        // The local copy is used for the empty check and the assert, while the query reads orderId
        // again.
        val id = orderId
        val hasId = id != null && id.isNotEmpty()
        if (hasId) {
            isRequesting = true
            // The just/delay pair makes the first query start one second after the call, on
            // RxJava's default delay scheduler rather than the caller's thread.
            val observable = Stream.just(Unit)
                .delay(1, TimeUnit.SECONDS)
                .flatMap {
                    // Runs only after the delay, so it uses orderId as it is at that moment.
                    repository.queryWithDraw(orderId!!)
                }
            observable.autoDispose(this)
                .subscribe({ data ->
                    assert(data.orderId == id)
                    // A completed order succeeds; one still processing ends the wait with a notice,
                    // and its result comes later as a system message. Both clear isRequesting.
                    if (data.status == WithDrawStatus.COMPLETE) {
                        WithDrawDetailResponseHandler(this, 0).accept(data)
                    } else {
                        WithDrawDetailResultHandler(this, 1).accept(data)
                    }
                }, { e ->
                    isRequesting = false
                    WithDrawDetailErrorHandler(this, 1).accept(e)
                })
        }
    }

    /**
     * postValue can be called from background threads; if several posts happen before the main
     * thread runs, only the last one is delivered.
     */
    fun publishResult(state: WithDrawDetailViewState) {
        resultLiveData.postValue(state)
    }

    fun queryItem(itemId: String, platform: WalletPlatform) {
        // Wrapping the call in flatMap delays repository.withDraw until subscribe.
        val observable = Stream.just(Unit)
            .flatMap {
                repository.withDraw(itemId, platform)
            }
        observable.autoDispose(this)
            .subscribe(WithDrawDetailResponseHandler(this, 1), WithDrawDetailErrorHandler(this, 1))
    }
    /**
     * Without these removals the bus would keep references to this view model after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        LiveEventBus.get(
            "WechatWithDrawSuccess",
            String::class.java
        ).removeObserver(successObserver)
        LiveEventBus.get(
            "WechatWithDrawFailed",
            Throwable::class.java
        ).removeObserver(failureObserver)
    }

}
