package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName

/** Task groups of the task tab, and the number of unfinished tasks. */
data class TaskResponse(
    @SerializedName("progress_tasks") val progressTasks: List<TaskInfo>? = null,
    @SerializedName("normal_tasks") val normalTasks: List<TaskInfo>? = null,
    @SerializedName("activity_tasks") val activityTasks: List<TaskInfo>? = null,
    val total: Int = 0,
)

/** One task: reward amount of unit, done of total steps; url is opened on tap. */
data class TaskInfo(
    @SerializedName("task_id") val taskId: String = "",
    val title: String = "",
    val description: String = "",
    @SerializedName("icon_url") val iconUrl: String? = null,
    val url: String = "",
    val status: TaskStatus = TaskStatus.IN_PROGRESS,
    val amount: Int = 0,
    val unit: AmountUnit? = null,
    val done: Int = 0,
    val total: Int = 0,
)

enum class TaskStatus { IN_PROGRESS, DONE, DISABLED }

/** A task route's action, by the value its url carries. */
enum class TaskAction(val value: String) { SIGN_IN("sign_in"), TODAY_FINISH("today_finish"), UNKNOWN("unknown") }

enum class AmountUnit { DIAMOND, GOLD }
