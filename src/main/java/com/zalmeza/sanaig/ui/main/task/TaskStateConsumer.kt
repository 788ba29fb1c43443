/*
 * Posts task-list states to model.tasks, choosing by mode. Mode 0 takes Unit and posts a loading
 * state. Any other mode takes a Pair of a GroupItem list and a Number count, posting both as one
 * state; for example, Pair(list, 3L) gives taskCount 3. An input of the wrong type throws
 * ClassCastException.
 */
package com.zalmeza.sanaig.ui.main.task

import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import ui.adapter.GroupItem

class TaskStateConsumer(
    private val model: TaskViewModel,
    private val mode: Int
) : ValueConsumer<Any> {

    override fun accept(input: Any) {
        when (mode) {
            0 -> {
                val o = input as Unit
                model.tasks.postValue(
                    TaskViewState(isLoading = true)
                )
            }

            else -> {
                val pair = input as Pair<*, *>

                model.tasks.postValue(
                    TaskViewState(
                        sections = pair.first as List<GroupItem>,
                        taskCount = (pair.second as Number).toInt()
                    )
                )
            }
        }
    }
}
