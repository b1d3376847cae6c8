package com.wellenex.skin.model

/**
 * A task the task server created.
 */
data class TaskInfo(
    val taskId: String? = null,
    val reward: String? = null,
    val status: String? = null
)
