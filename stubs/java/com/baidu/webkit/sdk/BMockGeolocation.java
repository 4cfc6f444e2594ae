/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk;

/**
 * Lets the host feed the engine a location of its choice instead of the device's.
 */
public abstract class BMockGeolocation {
}
