/*
 * Callback pair that reports either an updated LocationCity or a failed location attempt.
 */
package com.baidu.global.location;

public interface ILocationListener {
    
    public void onLocationChanged(LocationCity location);
    // 定位失败时回调
    public void onLocationFail();
}
