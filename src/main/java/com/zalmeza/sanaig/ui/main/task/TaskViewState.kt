/*
 * A task-list snapshot where the defaults mean idle, error-free and empty, with zero tasks.
 */
package com.zalmeza.sanaig.ui.main.task

import ui.adapter.GroupItem

data class TaskViewState(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val sections: List<GroupItem>? = null,
    val taskCount: Int = 0
)
