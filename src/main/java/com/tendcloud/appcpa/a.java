/*
 * A Runnable base bound to a TalkingDataAppCpa instance. run calls the abstract a() and discards
 * any Throwable, so a subclass failure never reaches the thread or handler that runs it.
 */
package com.tendcloud.appcpa;

abstract class a implements Runnable
{

    a(TalkingDataAppCpa talkingdataappcpa)
    {
        a = talkingdataappcpa;
    }

    public abstract void a();

    public void run()
    {
        try
        {
            a();
        }
        catch(Throwable ignored) { }
    }

    final TalkingDataAppCpa a;
}
