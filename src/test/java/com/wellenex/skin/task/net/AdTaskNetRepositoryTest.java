package com.wellenex.skin.task.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.dratetia.support.ad.db.AdDatabase;
import com.dratetia.support.ad.model.AdModel;
import com.tormeren.gameshell.Await;
import com.wellenex.skin.model.ApiResponse;
import com.wellenex.skin.model.TaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTaskNetRepositoryTest {

    /**
     * Reads each row of the task table as "taskId status bundle". Gives an empty list while the
     * database file or its table does not exist yet.
     */
    private static List<String> storedTasks() {
        List<String> rows = new ArrayList<>();
        String path = RuntimeEnvironment.getApplication().getDatabasePath("skin_task.db").getPath();
        // Opening a missing file read-only would throw, so an absent database counts as no rows.
        if (!new java.io.File(path).exists()) {
            return rows;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT taskId, status, bundle FROM task", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
            }
        } catch (SQLiteException e) {
            // The store makes the file before its table is committed: no rows yet.
        }
        return rows;
    }

    private static List<Object> query() throws InterruptedException {
        List<Object> results = new ArrayList<>();
        // A null answer is recorded as "none", so a no-task reply still ends the wait and compares
        // equal to List.of("none").
        AdTaskNetRepository.INSTANCE.queryTaskInit(result -> { results.add(result == null ? "none" : result); return Unit.INSTANCE; });
        // The answer is posted to the main looper, which only runs when idled here.
        Await.until("the task query's answer", 10, () -> { shadowOf(Looper.getMainLooper()).idle(); return !results.isEmpty(); });
        return results;
    }

    @Test
    public void aTaskIsMadeFromTheCachedOfferOfAnAllowedSourceAndStoredForDownload() throws Exception {
        // Nothing answers: no task.
        assertEquals(List.of("none"), query());

        // Two cached offers, of type "2" and type "3". Their order of insertion does not decide
        // which is chosen.
        AdDatabase.INSTANCE.insert(new AdModel("com.example.gdt", "https://dl.example/gdt.apk", "Gdt Game", "icon", "Gdt Co",
                "desc", "1.0", "", "2", "1", null, String.valueOf(System.currentTimeMillis()), "a2"));
        AdDatabase.INSTANCE.insert(new AdModel("com.example.ks", "https://dl.example/ks.apk", "Ks Game", "icon", "Ks Co",
                "desc", "1.0", "", "3", "1", null, String.valueOf(System.currentTimeMillis()), "a3"));
        Path data = Files.createTempDirectory("tasks");
        // The server answers from these files. Later steps rewrite them to change its answers
        // mid-test. availableType "3,2" puts type 3 first.
        Files.writeString(data.resolve("skin_task_query.json"), "{\"code\":0,\"data\":{\"canCreate\":1,\"availableType\":\"3,2\"}}");
        Files.copy(Path.of("stubs", "data", "skin_task_create.json"), data.resolve("skin_task_create.json"));
        Files.copy(Path.of("stubs", "data", "skin_task_update.json"), data.resolve("skin_task_update.json"));
        StubServer server = new StubServer(data);
        server.start();
        try {
            TaskResult task = (TaskResult) query().get(0);
            assertEquals("task-1", task.getId());
            assertEquals("50", task.getReward());
            assertEquals("0", task.getState());
            // The first allowed source with an offer, in the server's order: Kuaishou.
            assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/skin/task/create")
                    && r.body.contains("\"adBundle\":\"com.example.ks\"") && r.body.contains("\"taskType\":\"2\"")));
            // The task is stored after the answer arrives, so this waits for the row.
            Await.until("the stored task", 10, () -> storedTasks().equals(List.of("task-1 PREPA_DOWNLOAD com.example.ks")));

            AtomicReference<ApiResponse<Object>> updated = new AtomicReference<>();
            AdTaskNetRepository.INSTANCE.updateTaskStatus("task-1", "2", answer -> { updated.set(answer); return Unit.INSTANCE; });
            Await.until("the update's answer", 10, () -> { shadowOf(Looper.getMainLooper()).idle(); return updated.get() != null; });
            assertEquals(0, updated.get().getCode());
            assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/skin/task/update") && r.body.contains("\"id\":\"task-1\"") && r.body.contains("\"status\":\"2\"")));

            // 30004: no server task, the app stores the download task itself under the bundle.
            Files.writeString(data.resolve("skin_task_create.json"), "{\"code\":30004}");
            assertEquals(List.of("none"), query());
            // With no server id, the bundle itself is stored as the taskId.
            Await.until("the app's own task", 10, () -> storedTasks().contains("com.example.ks PREPA_DOWNLOAD com.example.ks"));

            // 30006: asked once more; still refused, so nothing more is stored.
            Files.writeString(data.resolve("skin_task_create.json"), "{\"code\":30006}");
            // The count is taken first because the refused create is asked twice, giving creates +
            // 2.
            long creates = server.requests.stream().filter(r -> r.path.equals("/skin/task/create")).count();
            assertEquals(List.of("none"), query());
            Await.until("the retry", 10, () -> server.requests.stream().filter(r -> r.path.equals("/skin/task/create")).count() == creates + 2);
            // Still only task-1 and the app's own row: the refusal adds nothing.
            assertEquals(2, storedTasks().size());

            // No task may be made: none asked for.
            Files.writeString(data.resolve("skin_task_query.json"), "{\"code\":0,\"data\":{\"canCreate\":0,\"availableType\":\"3\"}}");
            assertEquals(List.of("none"), query());
        } finally {
            server.stop();
        }
    }
}
