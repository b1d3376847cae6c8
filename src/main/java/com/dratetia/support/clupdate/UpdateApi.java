package com.dratetia.support.clupdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The update endpoint: asked with the device, the app's package and its version code.
 */
public interface UpdateApi {
    /**
     * Path relative to the service's base URL; the version code goes in the query as a number.
     */
    @GET("app/update")
    Call<UpdateResponse> check(@Query("uuid") String uuid, @Query("package") String packageName,
                               @Query("version") long versionCode);
}
