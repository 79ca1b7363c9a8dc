package org.cocos2dx.javascript;

/**
 * One timer as TimerCount keeps it: count firings (-1 without end), one every interval ticks.
 */
public class Timerc
{
    public String strTimerName;
    public int count;
    public int curCount;
    public int interval;
    public int lastTime;
    public int timeLeft;
    public ComputeCallBack callBack;
    public Object param;
}
