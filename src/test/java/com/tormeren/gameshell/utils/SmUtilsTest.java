package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormeren.gameshell.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmUtilsTest {

    /**
     * One log line starting with "adExt" is written for each query of the adExt id.
     */
    private static long adExtQueries() {
        return ShadowLog.getLogsForTag("shuzilm-stub").stream().filter(item -> item.msg.startsWith("adExt")).count();
    }

    @Test
    public void theDeviceIdArrivesAfterAnEmptyAnswerAndTheAdExtIdIsQueriedEvery120Seconds() throws Exception {
        // Cleared first, so the empty answer given before the id arrives can be seen.
        SmUtils.setSmdid(null);
        assertEquals("", SmUtils.INSTANCE.getSmdidOrEmpty());
        Await.until("the device id", 10, () -> !SmUtils.INSTANCE.getSmdidOrEmpty().isEmpty());

        // The app's start queried the adExt id once.
        Await.until("the adExt id", 10, () -> adExtQueries() == 1 && !SmUtils.INSTANCE.getAdExtId().isEmpty());
        // 120 seconds of main-looper time must bring exactly one more query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Await.until("the second adExt query", 10, () -> adExtQueries() == 2);
    }
}
