/*
 * Static entry points for callers without an SDKCocos reference. They forward analytics events,
 * ad-show requests and log lines to the SDKCocos singleton, which must already have been
 * initialised by Init.
 */
package org.cocos2dx.javascript;

public class MyBridge
{

    public static void firebaseLog(String event,String value)
    {
        SDKCocos.getInstance().firebaseLog(event,value);
    }
    public static void firebaseValueLog(String event,String value)
    {
        SDKCocos.getInstance().firebaseValueLog(event,value);
    }
    public static void RewardADShow()
    {
        SDKCocos.getInstance().RewardADShow();
    }
    public static void InsertADShow()
    {
        SDKCocos.getInstance().InsertADShow();
    }
    public static void CocosLog(String log)
    {
        SDKCocos.Log("CocosLog " + log);
    }
}
