// Stand-in for the Google Mobile Ads SDK's banner view: a grey bar of the ad's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener listener;
    private final StandInAd ad = new StandInAd() {
        @Override
        protected void onLoaded() {
            listener.onAdLoaded();
        }

        @Override
        protected void onShown() {
        }
    };

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        // Only a minimum height is set and the width is ignored, whereas the SDK's AdView takes
        // the whole size.
        setMinimumHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ad.load(adUnitId, request);
    }
}
