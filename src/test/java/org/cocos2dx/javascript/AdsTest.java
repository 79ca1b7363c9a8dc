/*
 * Drives the ads the way the script would, through MyBridge, or by calling the listeners SDKCocos
 * holds, and counts the messages the bridge and stubs log. Stub ads deliver listener calls through
 * the main looper, so a load or close arrives only on idle(). The one-second timer is paused, so
 * only explicit ticks move it.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.AppActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ads as AppActivity starts them; the script's calls go through MyBridge. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static final String CLOSED = "evalString AdManager.AdmobCallback(\"Reward\",\"onAdClosed\",\"\");";

    AppActivity activity;

    @Before
    public void start() {
        // By the time setup() returns, the loads requested in onCreate have landed, so each test's
        // first show finds its ad.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        TimerCount.getInstance().Pause();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardShowShowsALoadedAdAndItsCloseReachesTheScriptAndRequestsTheNext() {
        // The stub's show clears the loaded flag, so the second show reports false. The close
        // arrives on idle and requests the next ad, taking the requests from 2 to 3.
        MyBridge.RewardADShow();
        MyBridge.RewardADShow();
        assertEquals(1, count("CallbackJs Reward AdShow true"));
        assertEquals(1, count("CallbackJs Reward AdShow false"));
        assertEquals(2, count("CallbackJs Reward RequestRewardAd "));
        idle();
        assertEquals(1, count(CLOSED));
        assertEquals(3, count("CallbackJs Reward RequestRewardAd "));
    }

    @Test
    public void insertShowShowsALoadedAdElseRequestsOneUnlessOneIsLoading() {
        // The second show finds no ad and requests one. The third sees that load still running, so
        // requests and loads both stay at two.
        MyBridge.InsertADShow();
        assertEquals(1, count("show true"));
        MyBridge.InsertADShow();
        MyBridge.InsertADShow();
        assertEquals(2, count("CallbackJs Insert RequestAd "));
        assertEquals(2, count("loadAd ca-app-pub-3940256099942544/1033173712 Bundle[{}]"));
        idle();
        assertEquals(1, count("CallbackJs Insert onAdClosed "));
    }

    @Test
    public void bannerIsAttachedAtTheBottomOnceLoadedAndOnlyOnce() {
        // A second load after the one at start: the script hears both, but the banner is attached
        // only once.
        SDKCocos.bannerAdListener.onAdLoaded();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int banners = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                banners++;
                assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) content.getChildAt(i).getLayoutParams()).gravity);
            }
        }
        assertEquals(1, banners);
        assertEquals(1, count("banner onAdLoaded"));
        assertEquals(2, count("CallbackJs Banner onAdLoaded "));
    }

    @Test
    public void failedLoadRetriesSixTicksLaterWithACachedCallback() {
        // Error code 3 starts a one-shot retry that fires on the sixth tick, not the fifth. A
        // later failure reuses the cached callback rather than making a new one.
        SDKCocos.interstitialAdListener.onAdFailedToLoad(3);
        TimerCountTest.tick(5);
        assertEquals(1, count("CallbackJs Insert RequestAd "));
        TimerCountTest.tick(1);
        assertEquals(2, count("CallbackJs Insert RequestAd "));

        TimerCountTest.tick(2);
        ComputeCallBack retry = TimerCount.getInstance().GetFreeCallback(TimerName.OnInsertAdFailedToLoad);
        SDKCocos.interstitialAdListener.onAdFailedToLoad(3);
        assertSame(retry, TimerCount.getInstance().dicAddTeam.get(TimerName.OnInsertAdFailedToLoad).callBack);
        TimerCountTest.tick(6);
        assertEquals(3, count("CallbackJs Insert RequestAd "));
    }
}
