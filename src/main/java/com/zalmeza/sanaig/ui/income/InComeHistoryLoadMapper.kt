/*
 * Turns a page cursor into a history request, or turns a failure into an error state; mode 0
 * builds the request and mode 1 handles errors.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class InComeHistoryLoadMapper(
    private val viewModel: InComeHistoryViewModel,
    private val mode: Int
) : Function<Any, Observable<Any>> {

    override fun apply(t: Any): Observable<Any> = when (this.mode) {
        0 -> {
            var before = t as Long
            // 0 表示从当前时间开始加载
            if (before == 0L) {
                // A cursor of 0 becomes the current epoch milliseconds, so the first page asks for
                // items before now.
                before = System.currentTimeMillis()
            }
            // 执行网络请求获取列表
            val requestObservable = ApiHolder.api.getIncomeHistory(before)
                .flatMap(SwitchCallback(2) as Function<Any, Observable<Any>>)
            val mappedObservable = requestObservable.onErrorResumeNext(
                androidx.constraintlayout.core.state.OooO0O0_2(27) as Function<Throwable, Observable<Any>>
            )
            // Errors that still get past the first fallback reach a mode-1 mapper, which clears
            // the loading flag and posts the error.
            mappedObservable.onErrorResumeNext(
                InComeHistoryLoadMapper(viewModel, 1)
            )
        }

        else -> {
            val it = t as Throwable
            viewModel.isLoading = false
            val value = com.zalmeza.sanaig.ui.income.InComeHistoryViewState(error = it)
            viewModel.historyState.postValue(value)
            // Returning an empty stream ends the chain quietly, so subscribers see no error
            // signal.
            Observable.empty()
        }
    }
}
