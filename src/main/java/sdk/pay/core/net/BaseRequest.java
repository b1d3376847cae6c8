package sdk.pay.core.net;

import app.pay.config.context.BizContext;
import app.pay.config.dynamic.DynamicConfig;
import com.dratetia.support.network.ApiFactory;
import letter.model.EncodedPayload;
import letter.model.Letter;
import letter.model.LetterCodec;
import sdk.net.util.GatewayConfig;
import sdk.net.util.RandomStrings;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One call of the gateway: the data goes as the body of a Letter, compressed and 3DES-encrypted
 * under a fresh key that travels RSA-encrypted; the envelope names the API. The IV seed and the
 * compression travel in the headers "Iv-Seed" and "Msp-Gzip"; the reply is a Letter under the
 * same key.
 */
public abstract class BaseRequest {
    /**
     * One shared client. newBuilder below shares its connection pool and changes only the
     * timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient();

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    /**
     * The decoded reply, or null when the gateway answers with another status than 200.
     */
    public Letter request(BizContext bizContext, Context context, String data) throws Exception {
        JSONObject envelope = new JSONObject();
        envelope.put("api_name", getApiName());
        envelope.put("api_version", getApiVersion());
        // A fresh seed for each call. The same seed goes to encode and decode, and to the server
        // in Iv-Seed.
        String seed = RandomStrings.randomString(8);
        // The same codec instance decodes the reply.
        LetterCodec codec = new LetterCodec(true);
        EncodedPayload payload = codec.encode(new Letter(envelope.toString(), data), true, seed);

        // The timeout applies to connect and to read separately, not to the call in total.
        int timeout = DynamicConfig.getInstance().getTimeout();
        OkHttpClient http = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder()
                .url(ApiFactory.resolveUrl(GatewayConfig.getGatewayUrl(context)))
                .header("Msp-Gzip", String.valueOf(payload.isCompressed()))
                .header("Iv-Seed", seed)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), payload.getPayload()))
                .build();
        // try-with-resources closes the response on every path, the early null return included.
        try (Response response = http.newCall(request).execute()) {
            if (response.code() != 200 || response.body() == null) {
                return null;
            }
            // A missing header parses as false, so the body is taken as uncompressed.
            boolean compressed = Boolean.parseBoolean(response.header("Msp-Gzip"));
            // bytes() reads the whole body into memory.
            return codec.decode(new EncodedPayload(compressed, response.body().bytes()), seed);
        }
    }
}
