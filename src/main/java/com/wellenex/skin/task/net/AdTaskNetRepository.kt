/*
 * Wraps the task endpoints of AdReportService so a caller can ask whether an ad task may be
 * created, create one for a download ad, and report task status changes. queryTaskInit drives the
 * main path: postTaskInit asks the server, TaskStatusCallback turns the reply into a canCreate
 * number, and only a non-zero value leads to createNewTask, whose NewTaskCallback hands a filled
 * TaskResult back. Every failure on that path, whether thrown while building the request, a
 * network failure or an unexpected server code, reaches the caller as null or 0 rather than as an
 * exception. Each request carries the same seconds timestamp in its params and as a separate
 * argument.
 */
package com.wellenex.skin.task.net

import com.dratetia.support.ad.base.AdRepository
import com.dratetia.support.ad.model.AdModel
import com.dratetia.support.network.ApiFactory
import com.dratetia.support.util.LocationUtil
import com.wellenex.skin.AppContext
import com.wellenex.skin.ad.AdParams
import com.wellenex.skin.api.AdReportService
import com.dratetia.support.ad.log.AdEventLogger
import com.wellenex.skin.model.ApiResponse
import com.wellenex.skin.model.TaskEntity
import com.wellenex.skin.model.TaskInfo
import com.wellenex.skin.model.TaskResult
import com.wellenex.skin.model.TaskStatusInfo
import com.wellenex.skin.task.model.TaskStatus
import com.wellenex.skin.task.net.db.TaskDao
import com.wellenex.skin.videocache.VideoAdManager
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AdTaskNetRepository {

    /**
     * Forwards the response body, or null on network failure; Retrofit also gives a null body for
     * non-2xx responses, so callers see null in both cases.
     */
    private class UpdateTaskCallback(private val callback: ((ApiResponse<Any?>?) -> Unit)?) :
        Callback<ApiResponse<Any?>?> {
        override fun onFailure(call: Call<ApiResponse<Any?>?>, t: Throwable) {
            callback?.invoke(null)
        }

        override fun onResponse(
            call: Call<ApiResponse<Any?>?>,
            response: Response<ApiResponse<Any?>?>
        ) {
            callback?.invoke(response.body())
        }

    }

    /**
     * 创建新任务的回调
     */
    private class NewTaskCallback(
        private val callback: (TaskResult?) -> Unit,
        private val result: TaskResult,
        private val ad: AdModel,
    ) : Callback<ApiResponse<TaskInfo>?> {
        override fun onFailure(call: Call<ApiResponse<TaskInfo>?>, t: Throwable) {
            callback.invoke(null)
        }

        override fun onResponse(
            call: Call<ApiResponse<TaskInfo>?>,
            response: Response<ApiResponse<TaskInfo>?>
        ) {
            // Only code 0 with non-null data yields a TaskResult; every other outcome, including
            // 30004 and 30006, gives the caller null.
            when (response.body()?.code) {
                0 -> {
                    AdEventLogger.logEvent(
                        AppContext.getContext(),
                        "ad_zg_create",
                        "创建任务成功"
                    )
                    response.body()?.data?.let {
                        try {
                            // The server values are turned into strings with templates, so a null
                            // field becomes the text "null" rather than failing.
                            result.reward = "${it.reward}"
                            result.state = "${it.status}"
                            result.id = "${it.taskId}"

                            // 把这个任务的记录写到数据库并且状态改成准备下载
                            @OptIn(DelicateCoroutinesApi::class)
                            GlobalScope.launch {
                                AdRepository.INSTANCE.isBundleCached(ad.adBundle).also { cached ->
                                    TaskDao.insert(
                                        TaskEntity(
                                            "${it.taskId}", TaskStatus.PREPA_DOWNLOAD,
                                            ad.adBundle, ad.adName, ad.adIcon, ad.adDownloadUrl,
                                            ad.savePath, null, null, null, null
                                        )
                                    )
                                }
                            }
                            // Runs right after the launch, so the caller gets the result before
                            // the database insert has necessarily finished.
                            callback.invoke(result)
                        } catch (t: Throwable) {
                            callback.invoke(null)
                        }
                    } ?: run {
                        callback.invoke(null)
                    }
                }
                // The caller still gets null here; createDownloadTask runs separately on
                // GlobalScope and its outcome is not reported through this callback.
                30004 -> {
                    @OptIn(DelicateCoroutinesApi::class)
                    GlobalScope.launch {
                        createDownloadTask(ad)
                    }
                    callback.invoke(null)
                }
                // Same pattern as 30004: null goes to the caller while retryCreateTask runs in the
                // background.
                30006 -> {
                    @OptIn(DelicateCoroutinesApi::class)
                    GlobalScope.launch {
                        retryCreateTask(ad)
                    }
                    callback.invoke(null)
                }
                else -> callback.invoke(null)
            }
        }
    }

    /**
     * 任务检查的回调，保存可用的广告类型并返回能否创建任务
     */
    private class TaskStatusCallback(private val callback: (canCreate: Int) -> Unit) :
        Callback<ApiResponse<TaskStatusInfo>?> {

        /**
         * A network failure maps to 0, which queryTaskInit treats the same as the server refusing
         * creation.
         */
        override fun onFailure(call: Call<ApiResponse<TaskStatusInfo>?>, t: Throwable) {
            callback(0)
        }

        override fun onResponse(
            call: Call<ApiResponse<TaskStatusInfo>?>,
            response: Response<ApiResponse<TaskStatusInfo>?>
        ) {
            if (0 == response.body()?.code) {

                // A success code with null data is reported as 0, like a failure.
                response.body()?.data?.let {
                    // Stored before the callback runs, so the available type is already in
                    // AdTaskStore when any work started by the callback begins.
                    AdTaskStore.saveAvailableType(it.availableType)
                    // canCreate is passed through unchanged; queryTaskInit only stops on 0, so a
                    // value such as 1 or 2 both lead to task creation.
                    callback(it.canCreate)
                } ?: callback(0)
            } else {
                callback(0)
            }
        }
    }

    /**
     * 查询能否创建任务，可以创建时取下载类广告创建新任务
     */
    fun queryTaskInit(result: (TaskResult?) -> Unit) {
        postTaskInit { canCreate ->
            if (0 == canCreate) {
                // Returning from the lambda skips building params and looking up an ad when
                // creation is not allowed.
                result.invoke(null)
                return@postTaskInit
            }
            val params = AdParams(AppContext.getContext()).also { it.addCommonParams() }
            @OptIn(DelicateCoroutinesApi::class)
            GlobalScope.launch {
                AdTaskStore.getDownloadAd().let { ad ->
                    launch(Dispatchers.IO) {
                        // A null or non-AdModel result from getDownloadAd ends the flow with null.
                        if (ad is AdModel) {
                            // The "ad" param is the entry of the video URL map under this ad's id,
                            // not the AdModel itself.
                            params.put("ad", VideoAdManager.INSTANCE.getVideoUrlMap()[ad.adId])
                            params.put("adType", ad.adSourceType)
                            params.put("adCompany", ad.adCompany)
                            params.put("adAppName", ad.adName)
                            params.put("adBundle", ad.adBundle)
                            params.put("adIcon", ad.adIcon)
                            params.put("adVersion", ad.adVersion)
                            params.put("adDesc", ad.adDesc)
                            params.put("adDownloadUrl", ad.adDownloadUrl)
                            // taskType is fixed to "2" for every task created through this path.
                            params.put("taskType", "2")
                            params.put("adSubType", ad.adFormType)
                            AdTaskNetRepository.createNewTask(ad, params) { tr: TaskResult? ->
                                result.invoke(tr)
                            }
                        } else {
                            result.invoke(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * 创建新任务
     */
    private fun createNewTask(
        ad: AdModel,
        params: AdParams,
        callback: (task: TaskResult?) -> Unit,
    ) {
        try {
            // Its fields are filled in by NewTaskCallback only on code 0; on any other outcome
            // this object is dropped and the caller gets null.
            val taskResult = TaskResult("", "", "", "", "", "", "", "")
            // Seconds, not milliseconds: 12345678 ms becomes 12345, and this one value is used for
            // both the param and the call argument.
            val timeSp = System.currentTimeMillis() / 1000
            val service = ApiFactory.create(AdReportService::class.java)
            val pkgName = AppContext.getContext().packageName
            params.put("city", LocationUtil.getCity(AppContext.getContext()))
            // Safe calls mean smdid is null when device ids or their getter are absent.
            params.put("smdid", AppContext.getDeviceIds()?.smdidGetter?.invoke())
            params.put("timestamp", timeSp)
            val newTaskCall =
                service.createNewTask(pkgName, params.build(), timeSp)
            newTaskCall.enqueue(
                NewTaskCallback(
                    callback = callback,
                    result = taskResult,
                    ad = ad,
                )
            )

        } catch (e: Exception) {
            // Only exceptions thrown while building or enqueuing the request land here; failures
            // after enqueue arrive through NewTaskCallback.
            callback.invoke(null)
        }
    }

    /**
     * 广者广告任务检查
     */
    private fun postTaskInit(callback: (Int) -> Unit) {
        try {
            val timeSp = System.currentTimeMillis() / 1000
            val service = ApiFactory.create(AdReportService::class.java)
            val pkgName = AppContext.getContext().packageName
            val adParams = AdParams(AppContext.getContext())
            // The timestamp is read once and given to setTimestamp, the "timestamp" param and
            // queryTask, so all three agree.
            adParams.setTimestamp(timeSp)
            adParams.put("city", LocationUtil.getCity(AppContext.getContext()))
            adParams.put("timestamp", timeSp)
            val call = service.queryTask(pkgName, adParams.build(), timeSp)
            call.enqueue(TaskStatusCallback(callback))
        } catch (e: Exception) {
            // Reported as 0 so a failure to even build the query reads as "cannot create".
            callback.invoke(0)
        }
    }

    /**
     * 更新任务状态
     */
    fun updateTaskStatus(
        taskId: String, status: String, callback: ((ApiResponse<Any?>?) -> Unit)?
    ) {
        // Unlike postTaskInit and createNewTask, exceptions while building this request are not
        // caught here and reach the caller.
        val timeSp = System.currentTimeMillis() / 1000
        val service = ApiFactory.create(AdReportService::class.java)
        val pkgName = AppContext.getContext().packageName
        val adParams = AdParams(AppContext.getContext())
        adParams.setTimestamp(timeSp)
        adParams.put("id", taskId)
        adParams.put("status", status)
        adParams.put("timestamp", timeSp)
        val call = service.updateTask(pkgName, adParams.build(), timeSp)
        // The optional callback receives the body, or null on failure, through UpdateTaskCallback;
        // a null callback makes the update fire-and-forget.
        call.enqueue(UpdateTaskCallback(callback))
    }
}
