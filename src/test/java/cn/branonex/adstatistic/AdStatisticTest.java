package cn.branonex.adstatistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.branonex.adstatistic.config.AdKeyMapper;
import cn.branonex.adstatistic.utils.AdUploadState;

import com.tormeren.gameshell.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdStatisticTest {

    @Test
    public void initSavesTheDefaultAdConfigOnlyWhenNoneIsSaved() {
        // This relies on the application's start having already run init.
        AdStatisticConfig config = AdStatistic.INSTANCE.getConfig();
        // The app's start ran init with nothing saved.
        assertEquals(config.getDefaultAdConfig(), AdUploadState.INSTANCE.getSavedAdConfig());

        AdUploadState.INSTANCE.saveAdConfig("{\"tzbwz_cp_common\":\"saved\"}");
        AdStatistic.INSTANCE.init(config);
        assertEquals("{\"tzbwz_cp_common\":\"saved\"}", AdUploadState.INSTANCE.getSavedAdConfig());

        // A blank saved config counts as none, so init writes the default back.
        AdUploadState.INSTANCE.saveAdConfig(" ");
        AdStatistic.INSTANCE.init(config);
        assertEquals(config.getDefaultAdConfig(), AdUploadState.INSTANCE.getSavedAdConfig());
    }

    @Test
    public void theScheduledTaskSavesTheServersAdConfig30SecondsAfterInit() throws Exception {
        Path data = Files.createTempDirectory("statistic");
        Files.writeString(data.resolve("adstatistic_ad_config.json"), "{\"tzbwz_cp_common\":\"from_server\"}");
        StubServer server = new StubServer(data);
        server.start();
        try {
            AdStatistic.INSTANCE.init(AdStatistic.INSTANCE.getConfig());
            // After 29 s of the main looper nothing has run yet, so the mapper still gives the
            // default config's value.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
            assertEquals("cp_common_1001", AdKeyMapper.INSTANCE.str2Eng("tzbwz_cp_common"));

            // The 30th second fires the scheduled task. Its reply comes back off the main thread,
            // hence the wait of up to 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Await.until("the ad config", 10, () -> "from_server".equals(AdKeyMapper.INSTANCE.str2Eng("tzbwz_cp_common")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theKeyMapperFallsBackToTheDefaultConfigThenToBlank() {
        AdUploadState.INSTANCE.saveAdConfig("{\"tzbwz_cp_common\":\"saved\"}");
        assertEquals("saved", AdKeyMapper.INSTANCE.str2Eng("tzbwz_cp_common"));
        // A key missing from the saved config is looked up in the default config. A key in neither
        // maps to "".
        assertEquals("jlsp_jz_2001", AdKeyMapper.INSTANCE.str2Eng("tzbwz_jlsp_jz_t"));
        assertEquals("", AdKeyMapper.INSTANCE.str2Eng("tzbwz_cp_common9"));
    }
}
