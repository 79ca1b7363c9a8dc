/*
 * Connects the Cocos game to Google Mobile Ads (banner, interstitial and Vungle-mediated rewarded
 * video), Firebase, Facebook app events and Google Analytics. Init must run first with the
 * activity: it creates the SDK objects, sets up each ad format on the UI thread, requests a first
 * load of each, and starts TimerCount's ticks. Ad events arrive at the static listeners, which
 * report them through CallbackJs. Rewarded video also reports into JavaScript through
 * CallbackJsNew. A failed load schedules a reload through a 5-tick TimerCount delay timer named
 * from TimerName. The show and analytics methods are reached from MyBridge.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.calrivio.InfiniteWarPacman.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SDKCocos {
    /**
     * Created on the UI thread by InsertADInit; its loads and shows are posted to the UI thread
     * too.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Static, so it exists before Init runs; each callback reaches the single SDKCocos through
     * getInstance.
     */
    public static AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            SDKCocos.getInstance().CallbackJs("Insert", "onAdClosed", "");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The retry callback is built only when none is cached. Once this one-shot timer has
            // finished and been pooled, TimerCount keeps its callback under this name and returns
            // it here on later failures.
            ComputeCallBack func = TimerCount.getInstance().GetFreeCallback(TimerName.OnInsertAdFailedToLoad);
            if(func == null) func = new ComputeCallBack() {
                @Override
                public void onComputeEnd(Object param) {
                    SDKCocos.getInstance().RequestInsertAd();
                }
            };

            // Runs once after a delay. The timer starts with lastTime at the current tick and
            // fires when timeNow - lastTime exceeds 5, so a failure at tick 10 reloads at tick 16.
            // A failure while the timer is still pending reuses that name rather than adding a
            // second timer. The reload runs on TimerCount's thread, but RequestInsertAd posts the
            // load itself to the UI thread.
            TimerCount.getInstance().CreateDelayTimeOne(TimerName.OnInsertAdFailedToLoad, 5, func, null);

            SDKCocos.getInstance().CallbackJs("Insert", "onAdFailedToLoad", errorCode + "");
        }

        @Override
        public void onAdLeftApplication() {
            SDKCocos.getInstance().CallbackJs("Insert", "onAdLeftApplication", "");
        }

        @Override
        public void onAdOpened() {
            SDKCocos.getInstance().CallbackJs("Insert", "onAdOpened", "");
        }

        @Override
        public void onAdLoaded() {
            SDKCocos.getInstance().CallbackJs("Insert", "onAdLoaded", "");
        }
    };

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Rewarded-video events; only the loaded and closed events are also passed to JavaScript
     * through CallbackJsNew.
     */
    public static RewardedVideoAdListener  rewardAdListener = new RewardedVideoAdListener() {

        @Override
        public void onRewardedVideoAdLeftApplication() {
            SDKCocos.getInstance().CallbackJs("Reward", "onRewardedVideoAdLeftApplication", "");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            SDKCocos.getInstance().CallbackJs("Reward", "onAdClosed", "");
            SDKCocos.getInstance().CallbackJsNew("Reward", "onAdClosed", "");
            // Requests the next video as soon as one closes, so a later RewardADShow can find one
            // loaded.
            SDKCocos.getInstance().RequestRewardAd();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            Log("onRewardedVideoAdFailedToLoad " + errorCode);
            ComputeCallBack func = TimerCount.getInstance().GetFreeCallback(TimerName.onRewardedVideoAdFailedToLoad);
            if(func == null) func = new ComputeCallBack() {
                @Override
                public void onComputeEnd(Object param) {
                    SDKCocos.getInstance().RequestRewardAd();
                }
            };

            // Same 5-tick reload as the interstitial, under the rewarded-video timer name.
            TimerCount.getInstance().CreateDelayTimeOne(TimerName.onRewardedVideoAdFailedToLoad, 5, func, null);
            SDKCocos.getInstance().CallbackJs("Reward", "onAdFailedToLoad", errorCode + "");
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            SDKCocos.getInstance().CallbackJs("Reward", "onAdLoaded", "");
            SDKCocos.getInstance().CallbackJsNew("Reward", "onAdLoaded", "");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            SDKCocos.getInstance().CallbackJs("Reward", "onRewardedVideoAdOpened", "");
        }

        @Override
        public void onRewarded(RewardItem reward) {
            // The amount comes from the network's reward item and is passed on as a decimal
            // string.
            SDKCocos.getInstance().CallbackJs("Reward", "onRewarded", reward.getAmount() + "");
        }

        @Override
        public void onRewardedVideoStarted() {
            SDKCocos.getInstance().CallbackJs("Reward", "onRewardedVideoStarted", "");
        }

    };

    /**
     * Vungle placement ids filled by Init: index 0 is the default placement and index 1 the
     * rewarded-video placement. RequestRewardAd sends both with every load.
     */
    String[] placements = new String[2];

    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger mFacebookLogger;
    private GoogleAnalytics mAnalytics;
    private Tracker mTracker;
    private AppActivity mActivity;
    private static SDKCocos instance;
    private SDKCocos(){
    }
    /**
     * Created on first use; the static listeners and MyBridge all reach the same object through
     * this.
     */
    public static SDKCocos getInstance()
    {
        if(instance == null){
            instance = new SDKCocos();
        }
        return instance;
    }

    /**
     * Every other method uses mActivity or an SDK object set here, so this must run first. The ad
     * setups post their object creation to the UI thread and then request a first load. TimerCount
     * starts its one-second ticks for later reloads. The tracker used by SendGARequestStr and
     * SendGARequestLong is created last.
     */
    public void Init(AppActivity activity)
    {
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // The AdMob app id comes from resources, and initialisation happens before any ad setup
        // starts.
        MobileAds.initialize(mActivity, mActivity.getResources().getString(R.string.ad_app_id));
        mFacebookLogger = AppEventsLogger.newLogger(activity);
        placements[0] = mActivity.getResources().getString(R.string.vungle_placements_default);
        placements[1] = mActivity.getResources().getString(R.string.vungle_placements_rewardvideo);
        BannerADInit();
        InsertADInit();
        RewardADInit();
        TimerCount.getInstance().Init();

        // Get tracker.
        mAnalytics = GoogleAnalytics.getInstance(activity);
        mTracker = mAnalytics.newTracker(R.xml.global_tracker);
    }


    /**
     * Created on the UI thread in BannerADInit; it is only added to the screen the first time a
     * banner loads.
     */
    private  AdView mAdView;
    public static AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            SDKCocos.getInstance().CallbackJs("Banner", "onAdClosed", "");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            ComputeCallBack func = TimerCount.getInstance().GetFreeCallback(TimerName.OnBannerAdFailedToLoad);
            if(func == null) func = new ComputeCallBack() {
                @Override
                public void onComputeEnd(Object param) {
                    SDKCocos.getInstance().RequestBannerAd();
                }
            };
            // Same 5-tick reload as the interstitial, under the banner timer name.
            TimerCount.getInstance().CreateDelayTimeOne(TimerName.OnBannerAdFailedToLoad, 5, func, null);
            SDKCocos.getInstance().CallbackJs("Banner", "onAdFailedToLoad", errorCode + "");
        }

        @Override
        public void onAdLeftApplication() {
            SDKCocos.getInstance().CallbackJs("Banner", "onAdLeftApplication", "");
        }

        @Override
        public void onAdOpened() {
            SDKCocos.getInstance().CallbackJs("Banner", "onAdOpened", "");
        }

        @Override
        public void onAdLoaded() {
            // addContentView changes the view hierarchy, so it is posted to the UI thread. The
            // CallbackJs report below does not wait for it.
            SDKCocos.getInstance().mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // attach the banner to the bottom of the screen only once
                    if(SDKCocos.getInstance().mAdView.getParent() == null){
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM;
                        SDKCocos.getInstance().mActivity.addContentView(SDKCocos.getInstance().mAdView, params);
                        Log("banner onAdLoaded");
                    }

                }
            });

            SDKCocos.getInstance().CallbackJs("Banner", "onAdLoaded", "");
        }
    };


    private void BannerADInit()
    {

        // RequestBannerAd below posts its load to the UI thread too, so the load runs after this
        // Runnable has created mAdView.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView = new AdView(mActivity);
                mAdView.setAdUnitId(mActivity.getResources().getString(R.string.banner_ad_unit_id));
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdListener(bannerAdListener);
                Log("BannerADInit");
            }
        });

        getInstance().RequestBannerAd();
    }

    /**
     * Loads the banner on the UI thread and reports the request through CallbackJs. It is also the
     * action the banner failed-load retry runs.
     */
    public void RequestBannerAd()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        });
        getInstance().CallbackJs("Banner", "RequestAd", "");
    }



    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void InsertADInit() {
        // Same ordering as the banner: the creation runnable is posted before RequestInsertAd
        // posts the load, so the load finds mInterstitialAd set.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new InterstitialAd(mActivity);
                mInterstitialAd.setAdUnitId(mActivity.getResources().getString(R.string.insert_ad_unit_id));
                mInterstitialAd.setAdListener(interstitialAdListener);
                Log("InsertADInit");
            }
        });

        getInstance().RequestInsertAd();
    }

    /**
     * Loads the interstitial on the UI thread and reports the request through CallbackJs. It is
     * also the action the interstitial failed-load retry runs.
     */
    public void RequestInsertAd()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        getInstance().CallbackJs("Insert", "RequestAd", "");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    private void RewardADInit()
    {
        // The instance is created before RequestRewardAd posts its load, by the same UI-thread
        // ordering.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
                mRewardedVideoAd.setRewardedVideoAdListener(rewardAdListener);
                Log("RewardADInit");
            }
        });

        getInstance().RequestRewardAd();
    }

    public void RequestRewardAd()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the Vungle placements go along with the request for mediation
                Bundle extras = new VungleExtrasBuilder(placements)
                        .build();
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(VungleAdapter.class, extras)
                        .build();
                // The ad unit id is passed with each load call rather than set on the instance, as
                // it is for the banner and interstitial.
                mRewardedVideoAd.loadAd(mActivity.getResources().getString(R.string.reward_ad_unit_id), adRequest);
            }
        });

        getInstance().CallbackJs("Reward", "RequestRewardAd", "");
    }

    /**
     * Reports isLoaded as "true" or "false", then shows the video. If none is loaded it requests
     * one, so the caller has to ask again later. Unlike InsertADShow, it requests even while a
     * load is pending.
     */
    public void RewardADShow()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().CallbackJs("Reward", "AdShow", "" + mRewardedVideoAd.isLoaded());
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    getInstance().RequestRewardAd();
                }
            }
        });
    }

    public void InsertADShow()
    {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().CallbackJs("Insert", "AdShow", "" + mInterstitialAd.isLoaded());
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // Skips the request while a load is already in progress, so repeated show
                    // calls don't issue extra loads.
                    if (!mInterstitialAd.isLoading()) {
                        getInstance().RequestInsertAd();
                    }
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////


    public void firebaseLog(String event,String value)
    {
        // Parses value as comma-separated key/value pairs joined by ';'. For "level,3;mode,hard"
        // the bundle gets int level=3 and string mode="hard". Two Analytics hits go out, each with
        // category = event, action = key and label = value. Each pair splits at its first comma,
        // so "a,b,c" gives key a and value "b,c".
        Bundle paramBundle = new Bundle();
        int index = 0;
        // A lone pair without ';' takes the else branch; value must not be null.
        if(value.indexOf(';') >= 0){
            String[] pairs = value.split(";");
            for(int i=0;i<pairs.length;i++) {
                index = pairs[i].indexOf(',');
                // A pair without a comma ends the call: nothing reaches Firebase or Facebook,
                // though Analytics hits for earlier pairs were already sent. split drops trailing
                // empty strings, so "a,1;" still works, but "a,1;;b,2" stops here.
                if(index < 0) return ;
                String key = pairs[i].substring(0, index);
                String v = pairs[i].substring(index + 1);
                // Digits-only values that fit an int are stored as int. Empty values, longer digit
                // runs and values with a sign or a decimal point stay strings.
                if (isNumeric(v) == true)
                    paramBundle.putInt(key, Integer.parseInt(v));
                else
                    paramBundle.putString(key, v);
                SendGARequestStr(event, key, v);
            }
        }else{
            index = value.indexOf(',');
            if(index < 0) return ;
            String key = value.substring(0, index);
            String v = value.substring(index+1);
            if(isNumeric(v) == true)
                paramBundle.putInt(key, Integer.parseInt(v));
            else
                paramBundle.putString(key, v);
            SendGARequestStr(event, key, v);
        }
        Log("firebaseLog " + event + " " + value);
        // The same bundle goes to Firebase and to Facebook under the same event name.
        mFirebaseAnalytics.logEvent(event, paramBundle);
        mFacebookLogger.logEvent(event, paramBundle);
    }
    public void firebaseValueLog(String event,String value)
    {
        // Expects "action,label,number". For example, "buy,gems,50" sends action buy, label gems
        // and value 50 under the event as category. Fewer than three fields, or a third that isn't
        // an int, sends nothing, and extra fields are ignored.
        String[] fields = value.split(",");
        if(fields.length >= 3) {
            try {
                SendGARequestLong(event, fields[0], fields[1], Integer.parseInt(fields[2]));
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Only writes a debug log line; CallbackJsNew is what passes a type/event/value triple into
     * JavaScript.
     */
    public void CallbackJs(String type ,String event,String value)
    {
        Log("CallbackJs " + type + " " + event + " " + value);
    }

    public void CallbackJsNew(String type ,String event,String parm)
    {
        // Both evals are posted to the GL thread, where Cocos runs its JavaScript. The first binds
        // the AdManager module to a global and the second calls it. For example,
        // ("Reward","onAdLoaded","") evaluates AdManager.AdmobCallback("Reward","onAdLoaded","").
        // The log line below is written at posting time, before the script runs.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("var AdManager = require(\"AdManager\");");
                Cocos2dxJavascriptJavaBridge.evalString("AdManager.AdmobCallback(\"" + type + "\",\"" + event + "\",\"" + parm + "\");");
            }
        });
        Log("CallbackJsNew " + type + " " + event + " " + parm);
    }

    /**
     * Logs at debug level under one fixed tag; a null message is replaced by a fixed notice.
     */
    public static void Log(String logs)
    {
        if(logs == null){
            android.util.Log.d("cyj", "logs is null");
        }else
            android.util.Log.d("cyj", logs);
    }

    /**
     * Sends a parameterless Facebook app event; requires Init to have created mFacebookLogger.
     */
    public void logAppStart()
    {
        mFacebookLogger.logEvent("logAppStart");
        CallbackJs("Facebook", "logAppStart", "");
    }

    /**
     * Matches only digit runs that fit an int: "42" is numeric, but "", "-5", "1.5" and
     * "99999999999" are not.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        // The regex is checked first, so BigInteger only ever parses digit strings. bitLength > 31
        // rejects anything above Integer.MAX_VALUE: 2147483647 has bitLength 31 and passes, while
        // 2147483648 has bitLength 32 and fails.
        if( !isNum.matches() || new BigInteger(str).bitLength() > 31 ){
            return false;
        }
        return true;
    }

    /**
     * Sends an event hit with no value; firebaseLog sends one such hit for each key/value pair.
     */
    public void SendGARequestStr(String category, String action, String label){
        // a function to send a google analytic package .

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * firebaseValueLog passes its parsed int, widened to long, as the event value.
     */
    public void SendGARequestLong(String category, String action, String label, long value){
        // a function to send a google analytic package .

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

}
