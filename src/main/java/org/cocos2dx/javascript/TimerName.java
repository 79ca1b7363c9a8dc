/*
 * Timer names for the failed-load reloads, one per ad format, each also keying its cached retry
 * callback.
 */
package org.cocos2dx.javascript;

public class TimerName
{
    public static final String onRewardedVideoAdFailedToLoad = "onRewardedVideoAdFailedToLoad";
    public static final String OnInsertAdFailedToLoad = "OnInsertAdFailedToLoad";
    public static final String OnBannerAdFailedToLoad = "OnBannerAdFailedToLoad";
}
