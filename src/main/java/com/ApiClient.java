/*
 * Lazily builds one shared Retrofit service that takes its base URL from a string resource and
 * converts JSON with Gson.
 */
package com;

import android.os.Handler;
import android.os.Looper;

import com.dalritec.FastfoxApplication;
import com.dalritec.app.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
    private static ApiClient instance;
    /**
     * Callbacks are posted to the main looper, so response handlers can touch views and post to
     * the bus. The application's static instance must already be set when this runs.
     */
    private final ApiService service = new Retrofit.Builder().baseUrl(FastfoxApplication.instance.getString(R.string.api_url))
            .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build().create(ApiService.class);

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
