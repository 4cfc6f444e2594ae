package com.tendcloud.appcpa;

/**
 * Stand-in for one of the install-tracking SDK's report tasks, which are not to be had: it sends
 * the install-referrer (play) report url through e and, when the server answers 200, drops the
 * stored report (f.l()).
 */
class o extends e {
    o(TalkingDataAppCpa talkingdataappcpa, String url) {
        super(talkingdataappcpa, url);
    }

    public void b() {
        d.f.l();
    }
}
