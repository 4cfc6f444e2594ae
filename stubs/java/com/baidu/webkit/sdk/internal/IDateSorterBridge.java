/*
 * Stand-in for the web engine SDK, which is not to be had.
 */
package com.baidu.webkit.sdk.internal;

/**
 * An engine's sorter of history dates into "today", "yesterday", ... bins.
 */
public interface IDateSorterBridge {
}
