package com.tormeren.gameshell.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Receives the host reachability report: the app's package, the time in seconds and the encoded
 * probe results.
 */
interface UploadUrlsApi {
    /**
     * The fields go as a form body. Nothing is sent until the caller executes or enqueues the
     * returned Call.
     */
    @FormUrlEncoded
    @POST("app/upload_urls")
    fun uploadUrls(
        @Field("package") packageName: String,
        @Field("timestamp") timestamp: Long,
        @Field("data") data: String,
    ): Call<ResponseBody>
}
