package org.cocos2dx.javascript;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tick-based timers keyed by name. Ticks run on a java.util.Timer thread, so callbacks run there
 * too. New and finished timers are staged in dicAddTeam and dicDeleteKey and applied at the start
 * of the next tick. This keeps dicRunTeam unchanged while CheckTimer iterates it, even when a
 * callback creates or removes a timer. Ticks, Init, creation and removal hold the instance's lock,
 * as the app creates and removes timers from other threads.
 */
public class TimerCount {
    private static TimerCount instance;

    boolean pause;

    int timeNow;

    Hashtable<String, Timerc> dicAddTeam;
    ArrayList<String> dicDeleteKey;
    Hashtable<String, Timerc> dicRunTeam;

    /**
     * Retired Timerc objects, reused by CreateTimeOne for any name.
     */
    ArrayList<Timerc> dicTimerPool;
    /**
     * Holds the first callback seen for each retired timer name; later callbacks for the same name
     * are not stored.
     */
    Hashtable<String, ComputeCallBack> mCallbackList;

    public static TimerCount getInstance()
    {
        if(instance == null){
            instance = new TimerCount();
        }
        return instance;
    }

    /**
     * The first tick comes one second after Init, then one every second. Calling Init again starts
     * another Timer and resets timeNow.
     */
    public void StartCount()
    {
        // tick once per second
        new Timer().schedule(new TimerTask() { public void run() { TimerCount.getInstance().AddTime(); }}, 1000, 1000);
    }

    public synchronized void Init()
    {
        timeNow = 0;
        dicAddTeam = new Hashtable<String, Timerc>();
        dicDeleteKey = new ArrayList<String>();
        dicRunTeam = new Hashtable<String, Timerc>();
        dicTimerPool = new ArrayList<Timerc>();
        mCallbackList = new Hashtable<String, ComputeCallBack>();
        StartCount();
    }

    public synchronized void AddTime()
    {
        // While paused, timeNow does not advance, so timers resume where they stopped.
        if(pause == false)
        {

                timeNow++;

            // Staged changes are applied before CheckTimer, so they take effect within the same
            // tick.
            AddDeleteTimer();
            CheckTimer();
        }
    }

    public void AddDeleteTimer()//把Add插入dic　　然后把要删除的Timer删掉;
    {
        //增加新建的Timer

        for(Iterator<String> iterator = dicAddTeam.keySet().iterator(); iterator.hasNext();)
        {
            String key = iterator.next();
            dicRunTeam.put(key, dicAddTeam.get(key));
        }
        dicAddTeam.clear();

        //把 删除的 key 给重置 并且 把timer给放入缓存中
        for(int i=0;i<dicDeleteKey.size();i++)
        {
            String key = dicDeleteKey.get(i);
            Timerc data = dicRunTeam.get(key);
            if(data != null) {
                // The retired timer goes back to the pool, and its callback is cached under its
                // name for GetFreeCallback.
                dicTimerPool.add(data);
                AddCallback(key, data.callBack);
            }
            dicRunTeam.remove(key);
        }

        dicDeleteKey.clear();
    }

    private void AddCallback(String key,ComputeCallBack callBack)
    {
        if(mCallbackList.containsKey(key) == false)
        {
            mCallbackList.put(key, callBack);
        }
    }

    /**
     * A Counts value of -1 repeats without end.
     */
    public void CreateRepeateTimeOne(String strTimerName,int Counts,int Interval,ComputeCallBack ca,boolean bEndTime,Object param)
    {
        CreateTimeOne(strTimerName,Counts,Interval,ca,bEndTime,param);
    }
    /**
     * One-shot timer that fires once more than second ticks have passed since creation.
     */
    public void CreateDelayTimeOne(String strTimerName,int second,ComputeCallBack ca,Object param)
    {
        CreateTimeOne(strTimerName,1,second,ca,false,param);
    }
    public synchronized void CreateTimeOne(String strTimerName,int Counts,int Interval,ComputeCallBack ca,boolean bEndTime,Object param)
    {
        // A timer already running under this name is reused and restarted in place. Otherwise a
        // pooled or new timer is staged for the next tick.
        Timerc timeone = getInstance().GetFreeTimeOne(strTimerName);

        if(timeone == null)
        {
            timeone = new Timerc();
        }
        // a timer not already running (new or taken from the pool) has to be scheduled
        if(!dicRunTeam.containsKey(strTimerName))
        {
            dicAddTeam.put(strTimerName,timeone);
        }
        // a removal or finish of this name still waiting for the next tick no longer applies
        dicDeleteKey.removeAll(Collections.singleton(strTimerName));
        timeone.strTimerName = strTimerName;
        timeone.count = Counts;
        timeone.callBack = ca;
        timeone.interval = Interval;
        timeone.param = param;
        timeone.curCount = 0;
        timeone.timeLeft = 0;
        // bEndTime measures the first interval from tick 0 instead of now, so the first firing
        // comes as soon as timeNow exceeds the interval.
        if(bEndTime == true)
        {
            timeone.lastTime = 0;
        }else
            timeone.lastTime = timeNow;
    }

    /**
     * Returns the running timer with this name, else the oldest pooled timer, else null.
     */
    public Timerc GetFreeTimeOne(String strTimerName)
    {
        Timerc temp = dicRunTeam.get(strTimerName);
        if(temp == null){
            if(dicTimerPool.size() > 0){
                temp = dicTimerPool.remove(0);
            }else
                temp = null;
        }
        return temp;
    }
    public ComputeCallBack GetFreeCallback(String strTimerName)
    {
        return mCallbackList.get(strTimerName);
    }

    public void CheckTimer()
    {
        Timerc tOne ;
        for(Iterator<String> iterator = dicRunTeam.keySet().iterator(); iterator.hasNext();)
        {
            String key = iterator.next();
            tOne = dicRunTeam.get(key);
            // Already retired; skipped until AddDeleteTimer removes it.
            if(dicDeleteKey.indexOf(tOne.strTimerName) > -1)
            {
                continue;
            }
            // A finished timer is marked one tick after its last firing and removed at the start
            // of the following tick. A count of -1 never finishes.
            if(tOne.curCount >= tOne.count && tOne.count != -1)
            {
                dicDeleteKey.add(tOne.strTimerName);
                continue;
            }
            // timeLeft carries the overshoot of the previous firing. With interval 5 and creation
            // at tick 0, the timer fires at tick 6 (temp 6) and timeLeft becomes -1. The next
            // firing then needs timeNow - 6 + 1 > 5, which is tick 11, and later firings come
            // every 5 ticks.
            int temp = timeNow - tOne.lastTime - tOne.timeLeft;
            if(temp > tOne.interval)
            {
                tOne.timeLeft = (tOne.interval - temp);
                tOne.lastTime = timeNow;
                tOne.curCount+=1;
                // Called last, so a callback that creates a timer under this name restarts it.
                if(tOne.callBack != null)
                {
                    tOne.callBack.onComputeEnd(tOne.param);
                }
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////////


    public void Pause()
    {
        pause = true;
    }

    public void Continue()
    {
        pause = false;
    }

    /**
     * Takes effect at the start of the next tick, when the timer's callback is cached and the
     * object pooled. Unknown names are ignored.
     */
    public synchronized void RemoveTimer(String strName)
    {
        dicDeleteKey.add(strName);
    }
}
