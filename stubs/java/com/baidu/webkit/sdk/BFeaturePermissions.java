/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk;

/**
 * Permissions pages ask for beyond the location. The system engine asks for them through
 * android.webkit.PermissionRequest instead, so it never raises a prompt of this kind.
 */
public abstract class BFeaturePermissions {

    /** Handed to the host with a feature prompt. */
    public interface BCallback {
    }
}
