/*
 * Stand-in for the device-id SDK (cn.shuzilm), which cannot be had here. It keeps one random
 * device id per install in its own preferences and answers each query on a thread of its own,
 * through the Listener the caller passes: getQueryID answers the device id, onEvent an id for the
 * named event derived from it.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Main {
    private static final String TAG = "shuzilm-stub";

    private Main() {
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        answer("query id", listener, deviceId(context));
    }

    public static void onEvent(Context context, String event, String message, int type, Listener listener) {
        String id = UUID.nameUUIDFromBytes((deviceId(context) + ":" + event).getBytes(StandardCharsets.UTF_8)).toString();
        answer(event, listener, id);
    }

    private static synchronized String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("shuzilm_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    private static void answer(String what, Listener listener, String value) {
        new Thread(() -> {
            Log.i(TAG, what + " -> " + value);
            listener.handler(value);
        }, TAG).start();
    }
}
