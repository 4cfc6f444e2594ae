package com.tendcloud.appcpa;

/**
 * Stand-in for one of the install-tracking SDK's report tasks, which are not to be had: it sends
 * the activation report url through e and, when the server answers 200, records that the
 * activation was sent (f.d()).
 */
class g extends e {
    g(TalkingDataAppCpa talkingdataappcpa, String url) {
        super(talkingdataappcpa, url);
    }

    public void b() {
        d.f.d();
    }
}
