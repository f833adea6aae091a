package com.kulala.linkscarpods.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {
    private static NetManager instance;
    private Context context;

    public static NetManager instance() {
        if (instance == null) instance = new NetManager();
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isNetworkConnected() {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
