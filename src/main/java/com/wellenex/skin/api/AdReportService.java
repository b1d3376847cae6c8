package com.wellenex.skin.api;

import com.dratetia.support.api.ApiHost;
import com.wellenex.skin.model.ApiResponse;
import com.wellenex.skin.model.TaskInfo;
import com.wellenex.skin.model.TaskStatusInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The ad layer's server: the ad switch config, the profile report, download tasks and ad reports.
 * The config's and the profile answer's data are encoded strings (CodecUtils).
 */
@ApiHost(releaseUrl = "https://skin.adserver.example/")
public interface AdReportService {

    /**
     * The answer's data is an encoded string, decoded by the layer (CodecUtils). An answer with no
     * code reads as -1, never 0.
     */
    @GET("skin/ad/config")
    Call<ApiResponse> fetchAdConfig(@Query("pkg") String packageName, @Query("param") String param);

    @POST("skin/ad/profile")
    Call<ApiResponse> reportProfile(@Query("pkg") String packageName, @Query("param") String param,
                                    @Body Map<String, Object> params, @Query("timestamp") long timestamp);

    /**
     * TaskCreation passes the same epoch-seconds value here and as the body's "timestamp", so the
     * two agree.
     */
    @POST("skin/task/create")
    Call<ApiResponse<TaskInfo>> createNewTask(@Query("pkg") String packageName, @Body Map<String, Object> params,
                                              @Query("timestamp") long timestamp);

    /**
     * The answer's availableType is a comma-separated list of source codes, the form
     * AdTaskStore.getDownloadAd splits; canCreate 0 means no task may be made.
     */
    @POST("skin/task/query")
    Call<ApiResponse<TaskStatusInfo>> queryTask(@Query("pkg") String packageName, @Body Map<String, Object> params,
                                                @Query("timestamp") long timestamp);

    /**
     * The answer's data is untyped (Object), so only the code can be relied on.
     */
    @POST("skin/task/update")
    Call<ApiResponse<Object>> updateTask(@Query("pkg") String packageName, @Body Map<String, Object> params,
                                         @Query("timestamp") long timestamp);

    /** One ad's details for an action ("show", "click", "Install", "openApp"...), in AdRecord's order. */
    @FormUrlEncoded
    @POST("skin/ad/report")
    Call<ApiResponse<Object>> report(@Field("adKey") String adKey, @Field("source") String source,
                                     @Field("siteSet") String siteSet, @Field("action") String action,
                                     @Field("type") String type, @Field("bundle") String bundle,
                                     @Field("adDisplayType") int adDisplayType, @Field("descAd") String descAd,
                                     @Field("material") String material, @Field("scheme") String scheme,
                                     @Field("downloadUrl") String downloadUrl, @Field("h5Local") String h5Local,
                                     @Field("adAppName") String adAppName, @Field("adAppBundle") String adAppBundle,
                                     @Field("adAppVersion") String adAppVersion, @Field("adAppCompany") String adAppCompany,
                                     @Field("uuid") String uuid);

    /** One wrapped ad's details for an event, in the same order as report. */
    @FormUrlEncoded
    @POST("skin/ad/event")
    Call<ApiResponse<Object>> reportAdEvent(@Field("adKey") String adKey, @Field("source") String source,
                                            @Field("siteSet") String siteSet, @Field("action") String action,
                                            @Field("type") String type, @Field("bundle") String bundle,
                                            @Field("adDisplayType") int adDisplayType, @Field("descAd") String descAd,
                                            @Field("material") String material, @Field("scheme") String scheme,
                                            @Field("downloadUrl") String downloadUrl, @Field("h5Local") String h5Local,
                                            @Field("adAppName") String adAppName, @Field("adAppBundle") String adAppBundle,
                                            @Field("adAppVersion") String adAppVersion, @Field("adAppCompany") String adAppCompany,
                                            @Field("extra") String extra);

    /** The ids of the cached and of the loaded videos after a load. */
    @FormUrlEncoded
    @POST("skin/ad/load_log")
    Call<ApiResponse<Object>> uploadLoadLog(@Field("type") String type, @Field("adType") String adType,
                                            @Field("cacheIds") String cacheIds, @Field("loadedIds") String loadedIds,
                                            @Field("instant") String instant, @Field("pkg") String packageName);

    /** The callback of a report whose answer nobody reads. */
    final class IgnoreAnswer<T> implements Callback<T> {
        /**
         * Answers and failures are both dropped: a report that fails is neither retried nor
         * logged.
         */
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
        }
    }
}
