package com.tendcloud.appcpa;

import java.util.Map;

/**
 * Stand-in for the install-tracking SDK's session report task, which is not to be had: it sends
 * the url through e and, when the server answers 200, drops the reported sessions from the
 * stored ones (f.a(Map)).
 */
class b extends e {
    private final Map sessions;

    b(TalkingDataAppCpa talkingdataappcpa, String url, Map sessions) {
        super(talkingdataappcpa, url);
        this.sessions = sessions;
    }

    public void b() {
        d.f.a(this.sessions);
    }
}
