/*
 * Runs the pending requests one after another, synchronously on the current thread. First o runs
 * for a non-empty f.k(), then g when f.c() is false, then n when f.h() is true and f.e() is false.
 * After that, c tasks run for keys d2, w2 and w5, and finally b runs for the session map when it
 * has at least one entry.
 */
package com.tendcloud.appcpa;

import android.text.TextUtils;

import java.util.Map;

class d extends a
{

    d(TalkingDataAppCpa talkingdataappcpa)
    {
        super(talkingdataappcpa);
        b = talkingdataappcpa;
    }

    public void a()
    {
        String s = b.f.k();
        if(!TextUtils.isEmpty(s))
            (new o(b, s)).run();
        if(!b.f.c())
        {
            String s1 = b.f.j();
            if(!TextUtils.isEmpty(s1))
                (new g(b, s1)).run();
        }
        if(true == b.f.h() && !b.f.e())
        {
            String s2 = b.f.m();
            if(!TextUtils.isEmpty(s2))
                (new n(b, s2)).run();
        }
        a("d2");
        a("w2");
        a("w5");
        Map map = b.f.q();
        if(map.size() >= 1)
        {
            String s3 = i.a(b.b, map, b.c);
            (new b(b, s3, map)).run();
        }
    }

    /**
     * Only a non-empty stored value for the key produces a request. The key is attached to the
     * task so that its success handling can act on the same key.
     */
    void a(String s)
    {
        String val = b.f.d(s);
        if(!TextUtils.isEmpty(val))
        {
            c task = new c(b, val);
            task.a(s);
            task.run();
        }
    }

    final TalkingDataAppCpa b;
}
