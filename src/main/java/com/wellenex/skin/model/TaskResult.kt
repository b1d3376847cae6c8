package com.wellenex.skin.model

/**
 * What a caller of the task query is told of a created task.
 */
data class TaskResult(
    var id: String,
    var state: String,
    var reward: String,
    var appName: String,
    var appIcon: String,
    var appBundle: String,
    var downloadUrl: String,
    var savePath: String
)
