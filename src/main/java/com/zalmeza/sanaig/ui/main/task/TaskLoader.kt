/*
 * Turns a trigger into the task-list request, or an error into a posted error state, choosing the
 * behavior by mode. In mode 0 the input must be Unit; getTasks errors first pass through
 * OooO00o_2(27), and anything still failing goes to a new TaskLoader in mode 1. In mode 1 the
 * input must be a Throwable; it posts TaskViewState(error) to model.tasks and returns an empty
 * Observable. That ends the stream without a value, so the subscriber never receives an item for
 * the failure.
 */
package com.zalmeza.sanaig.ui.main.task

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.model.TaskResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function as MapFunction

class TaskLoader(private val model: TaskViewModel, private val mode: Int) : MapFunction<Any, Observable<TaskResponse>> {

    override fun apply(invoked: Any): Observable<TaskResponse> {
        return when (mode) {
            0 -> {
                val o = invoked as Unit

                val source = ApiHolder.api.getTasks()


                val mapped = source.onErrorResumeNext(androidx.constraintlayout.core.state.OooO00o_2(27) as MapFunction<Throwable, Observable<TaskResponse>>)
                mapped.onErrorResumeNext(TaskLoader(model, 1))
            }
            else -> {
                val throwable = invoked as Throwable

                model.tasks
                    .postValue(TaskViewState(error = throwable))
                Observable.empty()
            }
        }

    }
}
