package com.zalmeza.sanaig.ui.income

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.subjects.OooO0O0_2
import reactive.Stream
import repository.IncomeRepository
import scope.RxScope
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Shows a withdrawal's detail state through resultLiveData and forwards the
 * "WechatWithDrawSuccess" and "WechatWithDrawFailed" bus events into subject.
 */
class WithDrawDetailViewModel @Inject constructor(
    private val repository: IncomeRepository,
    private val userUseCase: UserRepository,
) : BaseViewModel() {
    var orderId: String? = null
    var isRequesting = false
    val resultLiveData = MutableLiveData<WithDrawDetailViewState>()
    private val subject = OooO0O0_2<String>()
    private val successObserver = Observer<String> {
        subject.onNext(it)
    }
    private val failureObserver = Observer<Throwable> {
        subject.onError(it)
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay attached until onCleared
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
        val observable = userUseCase.authSummary()
        RxScope.of(this)
            .bind(observable)
            .subscribe({

            }, {

            })
    }

    fun startPolling() {
        // A second call while a query is in flight does nothing; isRequesting is cleared only by
        // an accepted order.
        if (isRequesting) return
        val id = orderId
        // A null or empty orderId starts nothing and leaves isRequesting false.
        val hasId = id != null && id.isNotEmpty()
        if (hasId) {
            isRequesting = true
            val observable = Stream.just(Unit)
                .delay(1, TimeUnit.SECONDS)
                .flatMap {
                    repository.queryWithDraw(orderId!!)
                }
            RxScope.of(this)
                .bind(observable)
                .subscribe({ data ->
                    val accountWeChat = data as AccountWeChat
                    assert(accountWeChat.orderId == id)
                    // Success needs both an accepted order and a non-empty packageInfo; any other
                    // response posts nothing and keeps isRequesting set.
                    if (accountWeChat.orderAccepted && !TextUtils.isEmpty(accountWeChat.packageInfo)) {
                        isRequesting = false
                        resultLiveData.postValue(
                            WithDrawDetailViewState.OnSuccess(id, accountWeChat)
                        )
                    }
                }, { error ->
                    resultLiveData.postValue(
                        WithDrawDetailViewState.OnError(error)
                    )
                })
        }
    }

    fun postResult(state: WithDrawDetailViewState) {
        resultLiveData.postValue(state)
    }

    fun queryItem(itemId: String) {
        val observable = Stream.just(Unit)
            .flatMap {
                repository.withDraw(itemId)
            }
        RxScope.of(this)
            .bind(observable)
            .subscribe({ data ->
                resultLiveData.postValue(
                    WithDrawDetailViewState.OnWithDrawOrderUpdate(data)
                )
            }, { error ->
                resultLiveData.postValue(
                    WithDrawDetailViewState.OnError(error)
                )
            })
    }
    /**
     * The same observer instances registered in init must be removed, or the bus keeps a reference
     * to this ViewModel after it is cleared.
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
