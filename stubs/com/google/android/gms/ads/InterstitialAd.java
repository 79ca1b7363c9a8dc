// Stand-in for the Google Mobile Ads SDK's InterstitialAd.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {
    private String adUnitId;
    private AdListener listener;

    /**
     * The context is ignored here, while the SDK's InterstitialAd keeps it.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        load(adUnitId, request);
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onShown() {
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
