/*
 * Checks TimerCount's one-shot and repeating timers on its shared instance without Android. It
 * covers when they fire, restarting or removing one by name, a callback that restarts its own
 * timer, and pausing. Each test re-initialises and pauses the instance, tick() supplies every
 * step, and fired records each callback's param in order.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The timer rules that the ad retries rest on. Ticks are made here; the one-second timer is paused. */
public class TimerCountTest {
    final TimerCount timer = TimerCount.getInstance();
    final List<Object> fired = new ArrayList<>();
    final ComputeCallBack record = fired::add;

    /** Runs n ticks as the one-second timer would; its own ticks wait for the lock and find it paused. */
    static void tick(int n) {
        // Continue and Pause around each AddTime let exactly one step count per pass and leave the
        // timer paused again.
        for (int i = 0; i < n; i++) {
            synchronized (TimerCount.getInstance()) {
                TimerCount.getInstance().Continue();
                TimerCount.getInstance().AddTime();
                TimerCount.getInstance().Pause();
            }
        }
    }

    @Before
    public void start() {
        // The instance is shared across tests, so it is re-initialised before each one.
        timer.Init();
        timer.Pause();
    }

    @Test
    public void delayTimerFiresOnceOnlyAfterMoreThanItsInterval() {
        timer.CreateDelayTimeOne("delay", 2, record, "param");
        // With interval 2, nothing fires after two ticks, and it fires once, with its param,
        // within the next five.
        tick(2);
        assertEquals(0, fired.size());
        tick(5);
        assertEquals(List.of("param"), fired);
    }

    @Test
    public void repeatTimerFiresCountTimesOrWithoutEndForMinusOne() {
        timer.CreateRepeateTimeOne("twice", 2, 1, record, false, "twice");
        timer.CreateRepeateTimeOne("always", -1, 1, record, false, "always");
        // With interval 1 the first firing comes on tick 2. In ten ticks the endless timer
        // therefore fires 9 times, while the other stops at 2.
        tick(10);
        assertEquals(2, fired.stream().filter("twice"::equals).count());
        assertEquals(9, fired.stream().filter("always"::equals).count());
    }

    @Test
    public void creatingUnderARunningNameRestartsIt() {
        timer.CreateDelayTimeOne("delay", 2, record, null);
        // Without the restart it would have fired by now. The same Timerc object is reused, with
        // its count started again.
        tick(2);
        Timerc running = timer.dicRunTeam.get("delay");
        timer.CreateDelayTimeOne("delay", 2, record, null);
        tick(2);
        assertSame(running, timer.dicRunTeam.get("delay"));
        assertEquals(0, fired.size());
        tick(5);
        assertEquals(1, fired.size());
    }

    @Test
    public void removedTimerStopsFromTheNextTickAndKeepsItsCallback() {
        timer.CreateRepeateTimeOne("always", -1, 1, record, false, null);
        // Three ticks give two firings. After removal none follow, yet the callback stays
        // retrievable by name.
        tick(3);
        timer.RemoveTimer("always");
        tick(3);
        assertEquals(2, fired.size());
        assertSame(record, timer.GetFreeCallback("always"));
    }

    @Test
    public void aOneShotRestartedByItsOwnCallbackFiresAgain() {
        timer.CreateDelayTimeOne("retry", 1, param -> {
            fired.add(param);
            timer.CreateDelayTimeOne("retry", 1, record, "again");
        }, "first");
        tick(6);
        assertEquals(List.of("first", "again"), fired);
    }

    @Test
    public void removingBeforeTheNextTickStopsAStagedTimerAndCreatingAgainKeepsIt() {
        // Removed before any tick, "staged" never fires. "running", removed and recreated before
        // the next tick, fires only as "again".
        timer.CreateDelayTimeOne("staged", 1, record, "staged");
        timer.RemoveTimer("staged");
        timer.CreateDelayTimeOne("running", 1, record, "first");
        tick(1);
        timer.RemoveTimer("running");
        timer.CreateDelayTimeOne("running", 1, record, "again");
        tick(5);
        assertEquals(List.of("again"), fired);
    }

    @Test
    public void pauseHoldsTheCountAndContinueResumesIt() {
        // Five AddTime calls while paused leave timeNow at 0. Three real ticks then fire the
        // interval-2 timer once.
        timer.CreateDelayTimeOne("delay", 2, record, null);
        for (int i = 0; i < 5; i++) {
            timer.AddTime();
        }
        assertEquals(0, timer.timeNow);
        tick(3);
        assertEquals(1, fired.size());
    }
}
