/*
 * Turns a URL plus either query parameters or a JSON string into one OkHttp request, sends it, and
 * hands the parsed answer to a GenericsCallback. Calls go in order: a factory method, content()
 * for a POST, build(), then execute(). Whether params is null is the only thing that picks POST or
 * GET. All requests share one static client and one main-thread Handler, so callback methods run
 * on the main thread, not on OkHttp's worker threads.
 */
package com.calbevik.common.net;

import android.os.Handler;
import android.os.Looper;

import com.calbevik.common.util.SPUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds and sends the app's API requests. Every request carries the stored token in the
 * header "token". When the system property "api.host" is set (e.g. http://127.0.0.1:8765),
 * it replaces the scheme, host and port of every URL.
 */
public class HttpBuiler {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for every request, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, Object> params;
    /**
     * Set only through content(), and read only when params is null.
     */
    private String content;

    private HttpBuiler(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    /** A POST whose body is the JSON string given by content(). */
    public static HttpBuiler postStringBuilder(String url) {
        return new HttpBuiler(url, null);
    }

    /** A GET with the params as query; a null value is left out. */
    public static HttpBuiler getBuilder(String url, Map<String, Object> params) {
        return new HttpBuiler(url, params);
    }

    /**
     * On a builder from getBuilder this value is stored but never sent, because build() attaches a
     * body only when params is null.
     */
    public HttpBuiler content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException for a string it cannot parse, so a malformed
        // url fails here, before any request is made.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        String apiHost = System.getProperty("api.host");
        if (apiHost != null && !apiHost.isEmpty()) {
            HttpUrl host = HttpUrl.get(apiHost);
            urlBuilder.scheme(host.scheme()).host(host.host()).port(host.port());
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Values become text through String.valueOf, so a Long 42 is sent as "42".
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        Request.Builder builder = new Request.Builder()
                .url(urlBuilder.build())
                .header("token", String.valueOf(SPUtils.getParam("token", "")));
        if (params == null) {
            // With no params this is a POST; a null content is sent as an empty JSON body.
            // Otherwise no method is set, so OkHttp's default GET is used.
            builder.post(RequestBody.create(JSON, content == null ? "" : content));
        }
        return new RequestCall(builder.build());
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends the request; the callback runs on the main thread. */
        public <T> void execute(GenericsCallback<T> callback) {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx status becomes an exception so it reaches onError through
                            // the catch below, like a network failure.
                            throw new IOException("HTTP " + response.code());
                        }
                        // Parsing runs on the OkHttp worker thread; a Gson failure here is caught
                        // below and reported as onError.
                        T data = callback.parseNetworkResponse(response.body().string());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(data, 0);
                            }
                        });
                    } catch (Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e, 0);
                            }
                        });
                    } finally {
                        // Closing in finally releases the connection on every path, including
                        // failures before the body is read.
                        response.close();
                    }
                }
            });
        }
    }
}
