/*
 * Stand-in for the analytics SDK's event reporter (analytics.event.report), which cannot be had
 * here: an event it is given is logged (tag "EventReporter") instead of being sent to the SDK's
 * servers.
 */
package analytics.event.report;

import android.content.Context;
import android.util.Log;

public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void onEvent(Context context, String eventId, String value) {
        Log.i(TAG, eventId + " " + value);
    }
}
