package com.dratetia.support.clupdate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.network.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the update endpoint whether this app has an update and tells the listener on the main
 * thread: an update, no update, or an error.
 */
public final class UpdateManager {
    private UpdateManager() {
    }

    public static void update(Context context, String uuid, UpdateListener listener) {
        // Every listener call is posted through this handler, so the listener always runs on the
        // main thread.
        Handler main = new Handler(Looper.getMainLooper());
        long versionCode;
        try {
            // The int versionCode is sent; when the package cannot be found, version 0 is sent.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        ApiFactory.create(UpdateApi.class).check(uuid, context.getPackageName(), versionCode).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                UpdateResponse body = response.body();
                // A non-2xx status is an error even when there is a body; example: 404 gives "HTTP
                // 404" and a null error.
                if (!response.isSuccessful()) {
                    main.post(() -> listener.onError("HTTP " + response.code(), null));
                } else if (body == null || body.releaseLink == null || body.releaseLink.isEmpty()) {
                    main.post(listener::onNoUpdate);
                } else {
                    main.post(() -> listener.onUpdate(body));
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                // A network or parse failure; its message may be null.
                main.post(() -> listener.onError(t.getMessage(), t));
            }
        });
    }
}
