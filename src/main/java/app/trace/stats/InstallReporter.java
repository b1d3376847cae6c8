package app.trace.stats;

import android.util.Log;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

import com.dratetia.support.api.ApiHost;
import com.dratetia.support.network.ApiFactory;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Reports the install with the device's trace parameters to the install-trace server and answers
 * the listener with the parameters the install was traced with, or with the error. Reports run one
 * at a time off the main thread.
 */
public class InstallReporter {
    private static final String TAG = "InstallReporter";
    private static volatile InstallReporter instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static InstallReporter getInstance() {
        if (instance == null) {
            synchronized (InstallReporter.class) {
                if (instance == null) {
                    instance = new InstallReporter();
                }
            }
        }
        return instance;
    }

    public void reportInstall(ShareTraceInstallListener listener) {
        executor.execute(() -> report(listener));
    }

    private void report(ShareTraceInstallListener listener) {
        try {
            String params = new Gson().toJson(DeviceInfo.getInstance().getParams());
            Response<String> response = ApiFactory.create(TraceApi.class)
                    .install(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params)).execute();
            JSONObject answer = new JSONObject(response.isSuccessful() ? response.body() : response.errorBody().string());
            int code = answer.optInt("code", response.code());
            JSONObject data = answer.optJSONObject("data");
            Log.i(TAG, "install reported: " + code);
            if (code == 200 && data != null) {
                listener.onInstall(new AppData(data.optString("paramsData"), data.optString("channel")));
            } else {
                listener.onError(code, answer.optString("msg"));
            }
        } catch (Exception e) {
            Log.w(TAG, "install report failed: " + e);
            listener.onError(-1, String.valueOf(e));
        }
    }

    @ApiHost(releaseUrl = "https://trace.adserver.example/")
    public interface TraceApi {
        @POST("trace/install")
        Call<String> install(@Body RequestBody params);
    }
}
