// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd. No reward is invented: onRewarded
// comes only from a network.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAd;

public class RewardedVideoAd extends StandInAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        load(adUnitId, request);
    }

    @Override
    protected void onLoaded() {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onShown() {
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdClosed();
    }
}
