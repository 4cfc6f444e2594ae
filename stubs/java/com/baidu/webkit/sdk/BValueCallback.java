/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

/**
 * Receives one value from the engine at a later time, like android.webkit.ValueCallback.
 */
public interface BValueCallback<T> {

    void onReceiveValue(T value);
}
