package com.zalmeza.sanaig.ui.main.task

import functions.ValueConsumer
import ui.adapter.GroupItem

/**
 * Mode 0 posts a loading state for a Unit; other modes expect a Pair of section list and numeric
 * count.
 */
class TaskStateConsumer(
    private val model: TaskViewModel,
    private val mode: Int
) : ValueConsumer<Any> {

    override fun accept(input: Any) {
        when (mode) {
            0 -> {
                val o = input as Unit
                model.taskState.postValue(
                    TaskViewState(isLoading = true)
                )
            }

            else -> {
                // Any other input type throws ClassCastException; the count is cut to Int by
                // toInt.
                val pair = input as Pair<*, *>

                model.taskState.postValue(
                    TaskViewState(
                        sections = pair.first as List<GroupItem>,
                        taskCount = (pair.second as Number).toInt()
                    )
                )
            }
        }
    }
}
