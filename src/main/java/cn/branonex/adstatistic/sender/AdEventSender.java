package cn.branonex.adstatistic.sender;

import android.util.Log;

import com.dratetia.support.api.ApiHost;
import com.dratetia.support.network.ApiFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Sends the tracked events to the statistics server, one at a time in order, on a thread of its
 * own. Events tracked before start wait in the queue.
 */
public final class AdEventSender {
    public static final AdEventSender INSTANCE = new AdEventSender();
    private static final String TAG = "AdEventSender";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
    private final AtomicBoolean started = new AtomicBoolean(false);

    private AdEventSender() {
    }

    public final void send(String event) {
        // The queue has no bound, so offer never refuses an event; events sent before start wait
        // here until the thread takes them.
        queue.offer(event);
    }

    /** Starts the sending thread; later calls do nothing. */
    public final void start() {
        // getAndSet lets only the first caller build the thread, even when two threads call start
        // at once.
        if (started.getAndSet(true)) {
            return;
        }
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    String event = queue.take();
                    Response<String> response = ApiFactory.create(StatisticApi.class)
                            .sendEvent(RequestBody.create(JSON, event)).execute();
                    Log.i(TAG, "sent " + event + ": " + response.code());
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    Log.w(TAG, "send failed: " + e);
                }
            }
        }, TAG);
        // As a daemon, the thread blocked in take does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** The statistics server. */
    @ApiHost(releaseUrl = "https://stat.adserver.example/")
    public interface StatisticApi {
        @POST("adstatistic/event")
        Call<String> sendEvent(@Body RequestBody event);

        @GET("adstatistic/ad_config")
        Call<String> getAdConfig();
    }
}
