package com.tendcloud.appcpa;

/**
 * Stand-in for one of the install-tracking SDK's report tasks, which are not to be had: it sends
 * the tracking report url through e and, when the server answers 200, records that the
 * tracking report was sent (f.f()).
 */
class n extends e {
    n(TalkingDataAppCpa talkingdataappcpa, String url) {
        super(talkingdataappcpa, url);
    }

    public void b() {
        d.f.f();
    }
}
