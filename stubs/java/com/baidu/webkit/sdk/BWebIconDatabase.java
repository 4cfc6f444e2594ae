/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * The engine's store of site icons.
 */
public abstract class BWebIconDatabase {
}
