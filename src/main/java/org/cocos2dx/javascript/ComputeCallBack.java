/*
 * Single-method callback that TimerCount invokes when a timer fires, passing that timer's param.
 */
package org.cocos2dx.javascript;

public  interface ComputeCallBack
{
    void onComputeEnd(Object param);
}
