package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Google Play services' GoogleCloudMessaging, which is not to be had. There is no
 * Google server behind it: register gives a registration id made on the device, and deliver hands
 * a message from a test or the start command to the app the way GCM does, as a
 * com.google.android.c2dm.intent.RECEIVE broadcast to the app's own package, which its
 * GcmBroadcastReceiver passes to GcmIntentService.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_MESSAGE_TYPE = "message_type";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // Makes a new instance on every call, unlike Play services, which keeps one shared
        // instance.
        return new GoogleCloudMessaging(context);
    }

    /** The registration id for this app and these senders. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        // The id is built on the device without a network call, so it never throws IOException,
        // unlike Play services, whose register blocks while it asks Google's servers.
        StringBuilder id = new StringBuilder("standin:").append(this.context.getPackageName());
        for (String sender : senderIds) {
            id.append(':').append(sender);
        }
        return id.toString();
    }

    /** The type of a received GCM intent; a plain message carries no type. */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Delivers a message with these data fields (for example "messageType" and "entry") to the app
     * in context.
     */
    public static void deliver(Context context, Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtras(data);
        context.sendBroadcast(intent);
    }
}
