/*
 * Loads tasks off the main thread with an RxJava chain and exposes the result to TaskFragment
 * through the tasks LiveData.
 */
package com.zalmeza.sanaig.ui.main.task

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import autodispose2.autoDispose
import com.zalmeza.sanaig.library.network.ApiRepository as Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@HiltViewModel
class TaskViewModel @Inject constructor(
    repository: Repository
) : BaseViewModel() {

    val tasks = MutableLiveData<TaskViewState>()
    val repository = repository

    fun loadTasks() {
        // just(Unit) emits once and completes, so each call runs the chain once on an io thread.
        // Every call starts its own subscription, independent of any still running.
        val source = Observable.just(Unit)
            .subscribeOn(Schedulers.io())
        val loaded = source.doOnNext(TaskStateConsumer(this, 0))
            .flatMap(TaskLoader(this, 0))
        val recovered = loaded.map(RxCallbackHandler(13))
        val mapped = recovered.doOnNext(MessageCallbackDispatcher(4, this))
        // The chain is bound to this view model's scope before subscribing, and results arrive
        // through TaskStateConsumer(this, 1).
        mapped.autoDispose(this).subscribe(TaskStateConsumer(this, 1))
    }

    /**
     * Does the same as loadTasks and resets no state first.
     */
    fun refresh() = loadTasks()
}
