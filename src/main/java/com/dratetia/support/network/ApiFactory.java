package com.dratetia.support.network;

import com.dratetia.support.api.ApiHost;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Creates the Retrofit services. A service's host comes from its {@link ApiHost}, else the app's
 * default host. The system property {@link #SERVER_PROPERTY} points every server address at
 * another server (this machine's stand-in in runs and tests).
 */
public final class ApiFactory {
    public static final String SERVER_PROPERTY = "gameshell.server";
    private static final String DEFAULT_HOST = "https://api.gameshell.example/";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            // The setting is read at each request, so a service made before it changed follows it.
            .addInterceptor(chain -> {
                Request request = chain.request();
                // If the result cannot be parsed, the original request goes out unchanged.
                HttpUrl url = HttpUrl.parse(resolveUrl(request.url().toString()));
                return chain.proceed(url == null ? request : request.newBuilder().url(url).build());
            })
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private ApiFactory() {
    }

    public static <T> T create(Class<T> service) {
        ApiHost host = service.getAnnotation(ApiHost.class);
        // A service without ApiHost uses DEFAULT_HOST.
        String baseUrl = host != null ? host.releaseUrl() : DEFAULT_HOST;
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /** The URL itself, or the same path on the server that {@link #SERVER_PROPERTY} names. */
    public static String resolveUrl(String url) {
        // Read at every call, so the property can be set or cleared while the app runs.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        URI uri = URI.create(url);
        // Path and query keep their encoding; the URL's scheme, host, port and fragment are
        // dropped in favour of the server's.
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        // Trailing slashes of the server are cut and one is put before the path. Example: a server
        // ending "8080//" and path "/app/update?v=1" join as "8080/app/update?v=1".
        return server.replaceAll("/+$", "") + (rest.startsWith("/") ? rest : "/" + rest);
    }
}
