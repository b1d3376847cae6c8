/*
 * Stand-in for the mobile RPC client (com.alipay.android.phone.mrpc.core, not served). Each call
 * of a service proxy is one POST to the RPC gateway (through ApiFactory.resolveUrl): the header
 * Operation-Type names "<Service>.<method>", AppKey the app key, the body is the arguments as a
 * JSON array. A String method gets the reply's text, others the reply parsed by Gson; a status
 * other than 200 throws.
 */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import com.dratetia.support.network.ApiFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class h implements w {
    private static final String GATEWAY = "https://mobilegw.alipay.com/mgw.htm";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public h(Context context) {
    }

    @Override
    public <T> T a(Class<T> service, aa settings) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> call(service, method, args, settings)));
    }

    private Object call(Class<?> service, Method method, Object[] args, aa settings) throws IOException {
        String operation = service.getSimpleName() + "." + method.getName();
        Request request = new Request.Builder()
                .url(ApiFactory.resolveUrl(GATEWAY))
                .header("Operation-Type", operation)
                .header("AppKey", settings.appKey)
                .post(RequestBody.create(MediaType.parse("application/json"), gson.toJson(args)))
                .build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (response.code() != 200) {
                throw new IOException(operation + ": HTTP " + response.code());
            }
            return method.getReturnType() == String.class ? text : gson.fromJson(text, method.getGenericReturnType());
        }
    }
}
