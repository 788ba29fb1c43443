package com.zalmeza.sanaig.ui.main.task

import com.zalmeza.sanaig.library.model.TaskAction

/** A task action's state: loading, failed with error, or done with what was done (action). */
data class TaskActionResult(val isLoading: Boolean = false, val error: Throwable? = null, val action: TaskAction? = null)

typealias TaskActionState = TaskActionResult
