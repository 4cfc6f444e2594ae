package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil, which is not to be had. The
 * stand-in GoogleCloudMessaging is always there, so the services count as available (0, SUCCESS).
 */
public final class GooglePlayServicesUtil {
    private static final String[] ERRORS = {
        "SUCCESS", "SERVICE_MISSING", "SERVICE_VERSION_UPDATE_REQUIRED", "SERVICE_DISABLED",
        "SIGN_IN_REQUIRED", "INVALID_ACCOUNT", "RESOLUTION_REQUIRED", "NETWORK_ERROR",
        "INTERNAL_ERROR", "SERVICE_INVALID",
    };

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always gives 0 (SUCCESS) and ignores context, unlike Play services, which checks the
        // installed services app.
        return 0;
    }

    public static String getErrorString(int errorCode) {
        if (errorCode >= 0 && errorCode < ERRORS.length) {
            return ERRORS[errorCode];
        }
        return "UNKNOWN_ERROR_CODE";
    }
}
