/*
 * When f.h() is false, builds a ce URL stamped with the current time, stores it with f.f, calls
 * f.i, and then posts a d on e to send pending requests.
 */
package com.tendcloud.appcpa;

class k extends a
{

    k(TalkingDataAppCpa talkingdataappcpa)
    {
        super(talkingdataappcpa);
        b = talkingdataappcpa;
    }

    public void a()
    {
        if(!b.f.h())
        {
            String s = i.b(b.b, b.c, System.currentTimeMillis());
            b.f.f(s);
            b.f.i();
            b.e.post(new d(b));
        }
    }

    final TalkingDataAppCpa b;
}
