package com.zalmeza.sanaig.ui.main.task

import com.zalmeza.sanaig.library.network.ApiHolder
import functions.MapFunction
import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

/**
 * Mode 0 turns a Unit trigger into the task request; any other mode handles a Throwable.
 */
class TaskLoader(private val model: TaskViewModel, private val mode: Int) : MapFunction<Any, Any> {

    override fun apply(invoked: Any): Any {
        return when (mode) {
            0 -> {
                val o = invoked as Unit

                val source = ApiHolder.getInstance().fetchTasks()


                val mapped = o0OO00O_2(source, androidx.constraintlayout.core.state.OooO00o_2(27))
                o0OO00O_2(mapped, TaskLoader(model, 1))
            }
            else -> {
                // The posted error state keeps its defaults, so isLoading is false and sections is
                // null.
                val throwable = invoked as Throwable

                model.taskState
                    .postValue(TaskViewState(error = throwable))
                o0OOO0o_2.OooO0oO
            }
        }

    }
}
