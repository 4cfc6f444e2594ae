/*
 * A request task that, after a 200 response, calls c.f.e with the key set through a(String). The
 * key must be set before run, otherwise null is passed.
 */
package com.tendcloud.appcpa;

class c extends e
{

    c(TalkingDataAppCpa talkingdataappcpa, String s)
    {
        super(talkingdataappcpa, s);
        c = talkingdataappcpa;
    }

    void a(String s)
    {
        b = s;
    }

    public void b()
    {
        c.f.e(b);
    }

    String b;
    final TalkingDataAppCpa c;
}
