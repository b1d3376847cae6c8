package com.wellenex.skin.model

/**
 * The task server's answer to the task check: canCreate 0 = no task may be made; availableType
 * the ad source codes a task may use, comma-separated.
 */
data class TaskStatusInfo(
    val canCreate: Int = 0,
    val availableType: String? = null
)
