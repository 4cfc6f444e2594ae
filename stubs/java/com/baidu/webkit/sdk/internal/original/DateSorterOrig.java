/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.DateSorter;

import com.baidu.webkit.sdk.internal.IDateSorterBridge;

/**
 * The system engine's date sorter, android.webkit.DateSorter.
 */
public final class DateSorterOrig extends DateSorter implements IDateSorterBridge {

    public DateSorterOrig(Context context) {
        super(context);
    }
}
