package com.wellenex.skin.task.model

/**
 * The status of a stored download task.
 */
enum class TaskStatus {
    /** Created on the server, waiting to be downloaded. */
    PREPA_DOWNLOAD
}
