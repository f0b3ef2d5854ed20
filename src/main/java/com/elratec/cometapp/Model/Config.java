package com.elratec.cometapp.Model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.elratec.MSBTE_reports.API.API_Call;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The screens' link to the web backend: the Retrofit API_Call and the network check. The base URL
 * is the backend's address unless the system property "cometapp.base_url" names another.
 */
public class Config {
    public static final String BASE_URL = "https://omonitoring.exam-board.example/online_monitoring_w26/";

    private API_Call api;

    public API_Call getApi() {
        if (api == null) {
            Handler main = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(System.getProperty("cometapp.base_url", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they run on the main thread as on a device.
                    .callbackExecutor(main::post)
                    .build()
                    .create(API_Call.class);
        }
        return api;
    }

    public boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
