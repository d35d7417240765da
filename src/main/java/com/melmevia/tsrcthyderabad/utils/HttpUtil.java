package com.melmevia.tsrcthyderabad.utils;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests to the bus server. The callbacks arrive on OkHttp's thread, so callers post their
 * view work to the UI thread.
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    private final boolean retryOnConnectionFailure;

    public HttpUtil(Context context) {
        this(context, false);
    }

    /** With retry true, a request that could not connect is tried again on another route. */
    public HttpUtil(Context context, Boolean retry) {
        this.retryOnConnectionFailure = retry;
    }

    public interface HttpCallback {
        /** response is null when no answer came, e is null when the answer was not a success. */
        void onFailure(Response response, IOException e);

        void onSuccess(Response response);
    }

    /** path is one of the Constants paths, already formatted. */
    public void get(String path, final HttpCallback callback) {
        Request request = new Request.Builder().url(Constants.getServer() + path).build();
        client.newBuilder().retryOnConnectionFailure(retryOnConnectionFailure).build()
                .newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure(null, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response, null);
                        }
                    }
                });
    }
}
