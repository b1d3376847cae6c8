package cn.branonex.adstatistic;

import android.util.Log;

import cn.branonex.adstatistic.sender.AdEventSender;
import cn.branonex.adstatistic.utils.AdUploadState;

import com.dratetia.support.network.ApiFactory;

import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Run 30 s after init (MainThreadScheduler): asks the statistics server for the current ad config
 * and saves it in place of the saved one; on a failure the saved one stays.
 */
public final class ScheduledTask implements Runnable {
    public static final ScheduledTask INSTANCE = new ScheduledTask();
    private static final String TAG = "ScheduledTask";

    private ScheduledTask() {
    }

    @Override
    public void run() {
        ApiFactory.create(AdEventSender.StatisticApi.class).getAdConfig().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String adConfig = response.body();
                if (response.isSuccessful() && adConfig != null && !StringsKt.isBlank(adConfig)) {
                    AdUploadState.INSTANCE.saveAdConfig(adConfig);
                    Log.i(TAG, "ad config refreshed");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.w(TAG, "ad config refresh failed: " + t);
            }
        });
    }
}
