package com.wellenex.skin.task.net

import com.dratetia.support.ad.model.AdModel
import com.dratetia.support.network.ApiFactory
import com.dratetia.support.util.LocationUtil
import com.wellenex.skin.AppContext
import com.wellenex.skin.ad.AdParams
import com.wellenex.skin.api.AdReportService
import com.wellenex.skin.model.TaskEntity
import com.wellenex.skin.task.model.TaskStatus
import com.wellenex.skin.task.net.db.TaskDao

/**
 * The task server made no task for the ad (answer 30004): the app stores the ad's download task
 * itself, under the ad's bundle, ready to download.
 */
fun createDownloadTask(ad: AdModel) {
    // The task is stored under the ad's bundle as its id, since no server id exists.
    storeTask(ad.adBundle, ad)
}

/**
 * The task server asks to try again (answer 30006): the ad's task is asked for once more, with the
 * ad's details, and stored ready to download when it is created.
 */
fun retryCreateTask(ad: AdModel) {
    val context = AppContext.getContext()
    // Epoch seconds. The same value goes in the body's "timestamp" and in the query.
    val timeSp = System.currentTimeMillis() / 1000
    val params = AdParams(context).addCommonParams()
        .put("adType", ad.adSourceType).put("adCompany", ad.adCompany).put("adAppName", ad.adName)
        .put("adBundle", ad.adBundle).put("adIcon", ad.adIcon).put("adVersion", ad.adVersion)
        .put("adDesc", ad.adDesc).put("adDownloadUrl", ad.adDownloadUrl).put("taskType", "2")
        .put("adSubType", ad.adFormType).put("city", LocationUtil.getCity(context))
        .put("smdid", AppContext.getDeviceIds()?.smdidGetter?.invoke()).put("timestamp", timeSp)
    // Any exception, a network failure included, ends with nothing stored. There is one attempt
    // here and no further retry.
    val answer = try {
        ApiFactory.create(AdReportService::class.java)
            .createNewTask(context.packageName, params.build(), timeSp).execute().body()
    } catch (e: Exception) {
        null
    }
    val task = answer?.data
    // Only code 0 with data stores the task; any other code, a missing body or a failed call
    // leaves nothing stored.
    if (answer?.code == 0 && task != null) {
        storeTask("${task.taskId}", ad)
    }
}

private fun storeTask(taskId: String, ad: AdModel) {
    TaskDao.insert(
        TaskEntity(
            taskId, TaskStatus.PREPA_DOWNLOAD, ad.adBundle, ad.adName, ad.adIcon,
            ad.adDownloadUrl, ad.savePath, null, null, null, null
        )
    )
}
