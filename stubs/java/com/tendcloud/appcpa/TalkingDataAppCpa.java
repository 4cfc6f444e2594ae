package com.tendcloud.appcpa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the install-tracking SDK's entry class, which is not to be had. It holds what the
 * SDK's bundled tasks read: the context (b), the app key (c), the handler they post to (e) and the
 * SDK's stored state (f). Nothing in the app starts the SDK.
 */
public final class TalkingDataAppCpa {
    final Context b;
    final String c;
    final Handler e;
    final l f;

    TalkingDataAppCpa(Context context, String appKey) {
        this.b = context;
        this.c = appKey;
        this.e = new Handler(Looper.getMainLooper());
        this.f = new l(context);
    }
}
