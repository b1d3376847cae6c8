/*
 * Retrofit interface for the ad server endpoints. AdApiClient gets its implementation from
 * ApiFactory.create, and each method returns a Call that the caller must execute or enqueue.
 */
package com.dratetia.support.ad.network;

import com.dratetia.support.ad.model.JsonAdInfo;
import com.dratetia.support.ad.model.PackagesAdInfo;
import com.dratetia.support.api.ApiHost;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@ApiHost(dynamicHostKey = "advert", releaseUrl = "https://msg.adserver.example/", signMethod = 3, testUrl = "http://msg-test.adserver.example/")
public interface AdApi {

    @GET("msg/get_msg")
    Call<String> getMessages(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params);

    /**
     * Form-encoded POST: the map entries and the three named values are all sent as form fields in
     * the request body.
     */
    @FormUrlEncoded
    @POST("adapi/screen")
    Call<String> getScreenAds(@Header("User-Agent") String userAgent, @FieldMap Map<String, String> params, @Field("zoneIds") String zoneIds, @Field("sdkExt") String sdkExt, @Field("imageURL") String imageUrl);

    @GET("msg/supplier/msgs")
    Call<JsonAdInfo> requestAds(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params, @Query("zoneIds") String zoneIds, @Query("preloadedKeys") String preloadedKeys, @Query("appKeys") String appKeys);

    @GET("adapi/packages")
    Call<PackagesAdInfo> getPackages();
}
