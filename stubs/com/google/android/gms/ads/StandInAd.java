// Part of the Google Mobile Ads stand-in, no class of that SDK: the load and show that the ad
// stand-ins share. There is no ad network here, so a load always fills. Listener calls are posted
// to the main looper, never made inside the call, as the SDK makes them later.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class StandInAd {
    private boolean loading;
    private boolean loaded;

    /** Tells the listener that the ad loaded. */
    protected abstract void onLoaded();

    /** Tells the listener that the ad opened, then that it closed. */
    protected abstract void onShown();

    protected void load(String adUnitId, AdRequest request) {
        Log.d("Ads", "loadAd " + adUnitId + " " + request.extras);
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = true;
            onLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        Log.d("Ads", "show " + loaded);
        loaded = false;
        new Handler(Looper.getMainLooper()).post(this::onShown);
    }
}
