package com.wellenex.skin.model

import com.wellenex.skin.task.model.TaskStatus

/**
 * A download task as stored on the device (TaskDao): the task, its status, the app to download,
 * and the times of its steps (epoch milliseconds) once they happen.
 */
data class TaskEntity(
    val taskId: String,
    val status: TaskStatus,
    val bundle: String?,
    val name: String?,
    val icon: String?,
    val downloadUrl: String?,
    val savePath: String?,
    val downloadId: Long?,
    val downloadTime: Long?,
    val installTime: Long?,
    val openTime: Long?
)
