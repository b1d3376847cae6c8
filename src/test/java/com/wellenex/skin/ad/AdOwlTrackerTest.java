package com.wellenex.skin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.tormeren.gameshell.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdOwlTrackerTest {

    /**
     * The EventReporter lines in order. Counting them shows that nothing extra was reported.
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag("EventReporter").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void thePendingActionIsReportedEachTimeAndOnlyShownViewsCountAsExposed() throws Exception {
        StubServer server = StubServer.fromProject();
        server.start();
        try {
            // No pending action, so nothing is reported.
            AdOwlTracker.INSTANCE.reportAction();
            assertTrue(events().isEmpty());

            AdOwlTracker.INSTANCE.setAction(new AdAction("click"));
            // The action stays pending after a report, so both calls send it, locally and to the
            // server.
            AdOwlTracker.INSTANCE.reportAction();
            AdOwlTracker.INSTANCE.reportAction();
            // Event names end with the lowercased device brand.
            String brand = Build.BRAND.toLowerCase();
            assertEquals(List.of("ad_owl_action click_" + brand, "ad_owl_action click_" + brand), events());
            Await.until("the action at the statistics server", 10, () -> server.requests.stream()
                    .filter(r -> r.path.equals("/adstatistic/event") && r.body.contains("\"action\":\"click\"")).count() == 2);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            View detached = new View(activity);
            // A view that is not attached to a window is not counted as exposed, so only the shown
            // one adds a third event.
            AdOwlTracker.INSTANCE.reportExposure(detached);
            FrameLayout shown = new FrameLayout(activity);
            activity.setContentView(shown);
            AdOwlTracker.INSTANCE.reportExposure(shown);
            assertEquals("ad_owl_exposure " + brand, events().get(2));
            assertEquals(3, events().size());
        } finally {
            server.stop();
        }
    }
}
