package com.zalmeza.sanaig.ui.main.task

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import dagger.hilt.android.lifecycle.HiltViewModel
import data.Repository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.operators.observable.OooOOO_2
import io.reactivex.rxjava3.internal.operators.observable.o0ooOOo_2
import javax.inject.Inject
import schedulers.SchedulerHolder
import scope.RevenueTracker

@HiltViewModel
class TaskViewModel @Inject constructor(
    repository: Repository
) : BaseViewModel() {

    val tasks = MutableLiveData<TaskViewState>()
    val repository = repository

    /**
     * Each call builds and subscribes a fresh chain from a single Unit emission, so every caller
     * (view creation and each resume) starts its own load.
     */
    fun loadTasks() {
        val source = Observable.just(Unit)
            .OooOOO(SchedulerHolder.scheduler)
        val loaded = OooOOO_2(source, TaskStateHandler(this, 0))
            .OooO0oO(TaskLoader(this, 0))
        val recovered = o0ooOOo_2(loaded, RxCallbackHandler(13))
        val mapped = OooOOO_2(recovered, MessageCallbackDispatcher(4, this))
        // The chain is bound to this view model's scope before subscribing, and results arrive
        // through TaskStateHandler(this, 1).
        RevenueTracker.scopeOf(this).bind(mapped).subscribe(TaskStateHandler(this, 1))
    }
}
