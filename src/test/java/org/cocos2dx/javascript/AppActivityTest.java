/*
 * Builds AppActivity under Robolectric and checks, through the messages the stubs and bridge log,
 * the ad setup and app-start events at start. It also checks how MyBridge turns a script's
 * "key,value;key,value" string into Firebase and Facebook events and Google Analytics hits.
 * AdsTest shares logs() and count().
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start and the script's analytics and log calls, through MyBridge as the script makes them. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The Tracker stub's prefix: send, then the tracking id read from the tracker configuration.
     */
    static final String TRACKER = "send UA-00000000-1 ";

    AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Every message logged so far in this test. */
    static List<String> logs() {
        return ShadowLog.getLogs().stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static int count(String message) {
        // Counts exact matches only, so a trailing space such as the one after "RequestAd " must
        // be kept.
        return Collections.frequency(logs(), message);
    }

    @Test
    public void startCreatesAndRequestsTheThreeAdsAndSendsAppStart() {
        // Checks presence, not order. The rewarded load's extras carry the Vungle placements,
        // keyed by the adapter's class name.
        assertTrue(logs().containsAll(List.of("initialize ca-app-pub-3940256099942544~3347511713",
                "BannerADInit", "InsertADInit", "RewardADInit", "CallbackJs Banner RequestAd ", "CallbackJs Insert RequestAd ",
                "CallbackJs Reward RequestRewardAd ", "loadAd ca-app-pub-3940256099942544/5224354917 Bundle[{"
                        + "com.vungle.mediation.VungleAdapter=Bundle[{placements=[DEFAULT_PLACEMENT, REWARDED_PLACEMENT]}]}]",
                "logEvent logAppStart", "CallbackJs Facebook logAppStart ")));
    }

    @Test
    public void firebaseLogSendsOneEventWithTypedValuesAndOneHitPerPair() {
        // The Firebase stub logs each value's type, so "3" goes in as an Integer and "hard" as a
        // String. The same Bundle reaches the Facebook logger, and each pair becomes its own hit.
        MyBridge.firebaseLog("level_end", "level,3;mode,hard");
        assertEquals(1, count("logEvent level_end mode=hard (String) level=3 (Integer)"));
        assertEquals(1, count("logEvent level_end Bundle[{mode=hard, level=3}]"));
        assertEquals(1, count(TRACKER + "{category=level_end, action=level, label=3}"));
        assertEquals(1, count(TRACKER + "{category=level_end, action=mode, label=hard}"));

        // Negative, empty and past-int values stay Strings ("-5", "" and 99999999999), while "1"
        // beside them becomes an Integer.
        MyBridge.firebaseLog("shop", "gold,-5");
        assertEquals(1, count("logEvent shop gold=-5 (String)"));

        MyBridge.firebaseLog("bank", "gold,");
        assertEquals(1, count("logEvent bank gold= (String)"));
        MyBridge.firebaseLog("bank", "gems,99999999999;gold,1");
        assertEquals(1, count("logEvent bank gems=99999999999 (String) gold=1 (Integer)"));
    }

    @Test
    public void firebaseLogStopsAtAPairWithoutAComma() {
        // The pair before "broken" has already sent its hit, but no event is logged and
        // "mode,easy" is never reached.
        MyBridge.firebaseLog("quit", "stage,2;broken;mode,easy");
        assertEquals(1, count(TRACKER + "{category=quit, action=stage, label=2}"));
        assertFalse(logs().stream().anyMatch(log -> log.contains("mode") || log.startsWith("logEvent quit")));
    }

    @Test
    public void firebaseValueLogNeedsThreeFields() {
        // The hit takes action, label and a whole-number value. Two fields, or a value such as
        // 4.99, send nothing.
        MyBridge.firebaseValueLog("buy", "gems,shop,50");
        assertEquals(1, count(TRACKER + "{category=buy, action=gems, label=shop, value=50}"));
        MyBridge.firebaseValueLog("buy", "gems,shop");
        MyBridge.firebaseValueLog("buy", "gems,shop,4.99");
        assertEquals(1, logs().stream().filter(log -> log.contains("category=buy")).count());
    }

    @Test
    public void cocosLogLogsTheScriptsText() {
        MyBridge.CocosLog("hello");
        assertEquals(1, count("CocosLog hello"));
    }
}
