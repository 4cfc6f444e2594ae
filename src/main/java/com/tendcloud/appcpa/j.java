/*
 * Records the current time through f.b and reposts itself on e with a 1200 ms delay, so it repeats
 * until the runnable is removed.
 */
package com.tendcloud.appcpa;

class j extends a
{

    j(TalkingDataAppCpa talkingdataappcpa)
    {
        super(talkingdataappcpa);
        b = talkingdataappcpa;
    }

    public void a()
    {
        b.f.b(System.currentTimeMillis());
        b.e.postDelayed(this, 1200L);
    }

    final TalkingDataAppCpa b;
}
