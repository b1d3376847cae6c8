package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * A short tip for the user, shown as a toast on the main thread from any thread.
 */
public final class TipsToast {
    private static final String TAG = "TipsToast";

    private TipsToast() {
    }

    public static void show(Context context, String text) {
        Log.i(TAG, text);
        // Using the application context keeps the toast from holding on to an activity.
        Runnable show = () -> Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        // On the main thread the toast shows at once. From any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
