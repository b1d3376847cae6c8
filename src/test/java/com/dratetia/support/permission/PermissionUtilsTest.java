package com.dratetia.support.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.support.permission.callback.ItemPermissionCallback;
import com.dratetia.support.permission.callback.ListPermissionCallback;
import com.dratetia.support.permission.model.PermissionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /**
     * Short form of an item for the event list: the last part of the permission name, + if granted
     * or - if denied, and r when a rationale applies. For example "WRITE_EXTERNAL_STORAGE-r".
     */
    private static String text(PermissionItem item) {
        return item.name.substring(item.name.lastIndexOf('.') + 1) + (item.granted ? "+" : "-") + (item.rationale ? "r" : "");
    }

    /**
     * Records each callback as its kind followed by the item texts, so one assertion checks both
     * the order and the contents.
     */
    private final ListPermissionCallback list = new ListPermissionCallback() {
        private void add(String kind, List<PermissionItem> items) {
            List<String> texts = new ArrayList<>();
            items.forEach(item -> texts.add(text(item)));
            events.add(kind + texts);
        }

        @Override public void onGranted(List<PermissionItem> granted) { add("granted", granted); }
        @Override public void onDenied(List<PermissionItem> denied) { add("denied", denied); }
        @Override public void onRationale(List<PermissionItem> rationale) { add("rationale", rationale); }
        @Override public void onComplete() { events.add("complete"); }
    };

    /**
     * Records one entry for each item callback.
     */
    private final ItemPermissionCallback item = new ItemPermissionCallback() {
        @Override public void onGranted(PermissionItem item) { events.add("granted " + text(item)); }
        @Override public void onDenied(PermissionItem item) { events.add("denied " + text(item)); }
        @Override public void onRationale(PermissionItem item) { events.add("rationale " + text(item)); }
    };

    @Test
    public void contextRequestAsksThroughItsActivityAndSortsTheAnswer() {
        PermissionUtils.applyForContextArray(app, new String[]{FINE, WRITE, READ}, list);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleApplyMultiPermissionActivity.class.getName(), started.getComponent().getClassName());
        // A request from an application context starts its own activity, which needs
        // FLAG_ACTIVITY_NEW_TASK because no activity is there to start it from.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SimpleApplyMultiPermissionActivity activity = Robolectric.buildActivity(SimpleApplyMultiPermissionActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        assertArrayEquals(new String[]{FINE, WRITE, READ}, request.requestedPermissions);

        // The results 0, -1, -1 pair with FINE, WRITE and READ. A denied permission with a
        // rationale goes to onRationale, one without goes to onDenied, and complete comes last.
        shadowOf(app).grantPermissions(FINE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        PermissionAnswers.answer(activity, 1002, request.requestedPermissions, 0, -1, -1);
        assertEquals(List.of("granted[ACCESS_FINE_LOCATION+]", "rationale[WRITE_EXTERNAL_STORAGE-r]",
                "denied[READ_EXTERNAL_STORAGE-]", "complete"), events);
        // The helper activity finishes once it has passed on the answer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void singleRequestAnswersItemByItem() {
        PermissionUtils.applySingle(app, READ, item);
        Intent started = shadowOf(app).getNextStartedActivity();
        SimpleApplyPermissionActivity activity = Robolectric.buildActivity(SimpleApplyPermissionActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{READ}, request.requestedPermissions);

        PermissionAnswers.answer(activity, 1001, request.requestedPermissions, -1);
        assertEquals(List.of("denied READ_EXTERNAL_STORAGE-"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRequestWithOnlyAnItemCallbackAnswersIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(app).grantPermissions(FINE);
        // No list callback is set, so only the item callback hears. FINE is already held and the
        // answer carries one result, -1; FINE is expected granted and READ denied, in that order.
        PermissionManager.getInstance().setItemCallback(item, FINE, READ);
        PermissionManager.getInstance().request(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        PermissionUtils.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions, new int[]{-1});
        assertEquals(List.of("granted ACCESS_FINE_LOCATION+", "denied READ_EXTERNAL_STORAGE-"), events);
    }

    @Test
    public void activityRequestAnswersAtOnceWhenAllAreHeldAndACancelledOneReachesNobody() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(app).grantPermissions(FINE);
        PermissionUtils.applyForActivity(activity, new String[]{FINE}, list);
        // Everything asked for is already held: the callback runs at once and no system request is
        // made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of("granted[ACCESS_FINE_LOCATION+]", "complete"), events);

        PermissionUtils.applyForActivity(activity, new String[]{WRITE}, list);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        // The host activity hands its result on; an interrupted request comes back empty.
        PermissionUtils.onRequestPermissionsResult(activity, 1002, new String[0], new int[0]);
        // Only the first request's two events are there, and the empty result leaves the list
        // callback cleared.
        assertEquals(2, events.size());
        assertNull(PermissionManager.getInstance().getListCallback());
    }
}
