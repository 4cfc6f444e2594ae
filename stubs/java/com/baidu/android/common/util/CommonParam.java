package com.baidu.android.common.util;

import android.content.Context;

/**
 * Stand-in for the common-parameter part of an outside library, which is not to be had. The CUID
 * is "deviceId|0": the device id, then the place of the phone's IMEI, which this build never reads.
 */
public final class CommonParam {
    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return DeviceId.getDeviceID(context) + "|0";
    }
}
