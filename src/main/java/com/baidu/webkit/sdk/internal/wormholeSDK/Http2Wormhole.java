/*
 * Wraps a native local proxy service in static Java methods. Every public wrapper does nothing, or
 * returns 0, while loadSucess is false. Start launches the service on a background thread with the
 * app cache directory, and once the service reports success it points the proxy settings at
 * localhost on the port the native side returns. Stop resets the proxy and stops the service. Both
 * skip all work when HttpUtils reports cmwap use, and the remaining setters, counters and clears
 * pass straight through to the matching native calls.
 */
package com.baidu.webkit.sdk.internal.wormholeSDK;

import android.content.Context;
import android.util.Log;

import com.baidu.webkit.sdk.internal.HttpUtils;
import com.baidu.webkit.sdk.internal.zeus.ProxySettings;

public class Http2Wormhole
{
    private static final String LOG_TAG = "Http2Wormhole";
    
    /**
     * Gate checked first by every wrapper; nothing in this class sets it, so it only becomes true
     * through assignment from outside.
     */
    public static boolean loadSucess = false;
    /**
     * Context stored by the first Start that launches the worker thread; the Runnable and later
     * Start calls use it when setting the proxy.
     */
    public static Context mContext = null;
    /**
     * Becomes true only after the native start returns true, and false again at the end of Stop;
     * it decides whether Start re-applies the proxy or launches the service.
     */
    static boolean mStarted = false;
    
    public static void Start(Context context) {
    	if (!loadSucess)
 		   return;
    	boolean use_proxy = true;
    	HttpUtils httpho = new HttpUtils(context, null, null);
        if (httpho.useCmwap()) {
            // use cmwap, do not use proxy
            use_proxy = false;
        }
        // On cmwap Start returns here, so neither the service nor the proxy settings are touched.
        if (use_proxy == false) {
           return;
        }
    	
        // Already running: only re-point the proxy, asking the native side for the current port
        // each time instead of caching it.
        if(mStarted)
        {
        	ProxySettings.setProxy(mContext, "localhost", GetPort());
        }
        else
        {
        	// mContext must be stored before the thread starts because the Runnable reads it
        	// rather than the context parameter.
        	mContext = context;
        	Thread thread = new Thread(new Runnable() {
        		public void run() {
        			// Checked again on the worker thread, since another Start may have completed
        			// startup after this call saw mStarted false.
        			if(!mStarted)
        			{
        				Log.d(LOG_TAG, "Start run");
        				// The proxy is set only when the native start returns true; on false
        				// mStarted stays false, so a later Start tries the launch again.
        				boolean bstart = Http2Wormhole.JniStartService(mContext.getCacheDir().getAbsolutePath());
        				if(bstart)
        				{
        					mStarted = true;
        					Log.d(LOG_TAG, "Start");
        					ProxySettings.setProxy(mContext, "localhost", GetPort());
        				}
        			}
        		}
        	});
        	thread.start();
        }
    }
    
    /**
     * Undoes Start, and only runs when the library is loaded, the service was started and cmwap is
     * not in use.
     */
    public static void Stop(Context context) {
    	if(!loadSucess)
    		return;
    	if(!mStarted)
    		return;
    	
    	boolean use_proxy = true;
    	HttpUtils httpho = new HttpUtils(context, null, null);
        if (httpho.useCmwap()) {
            // use cmwap, do not use proxy
            use_proxy = false;
        }
        if (use_proxy == false) {
           return;
        }
         
    	Log.d(LOG_TAG, "Stop");
    	
    	// A failing resetProxy is logged and swallowed so that the native service is still stopped
    	// and mStarted cleared.
    	try {
    		  ProxySettings.resetProxy(context);
    	} catch (Throwable ex) {
    		  Log.e(LOG_TAG, "resetProxy error " + ex);
    	}
    	
        Http2Wormhole.JniStopService();
        mStarted = false;
    }
    
    /**
     * Returns 0 without the library loaded; Start never reaches that case because it checks
     * loadSucess first.
     */
    public static int GetPort() {
    	if(!loadSucess)
    		return 0;
        return Http2Wormhole.JniGetPort();
    }
    
    public static void SetDeviceId(String id) {
    	if(!loadSucess)
    		return;
    	Log.d(LOG_TAG, "SetDeviceId " + id);
        Http2Wormhole.JniSetDeviceId(id);
    }
    
    public static void SetAppId(String id) {
    	if(!loadSucess)
    		return;
    	Log.d(LOG_TAG, "SetAppId " + id);
        Http2Wormhole.JniSetAppid(id);
    }
    
    public static void SetVersion(String version) {
    	if(!loadSucess)
    		return;
    	Log.d(LOG_TAG, "SetVersion " + version);
        Http2Wormhole.JniSetVersion(version);
    }
    
    public static void SetAdFilter(int level) {
    	if(!loadSucess)
    		return;
    	Log.d(LOG_TAG, "SetAdFilter " + level);
        Http2Wormhole.JniSetAdFilter(level);
    }
    
    public static void SetImgQuality(int level) {
    	if(!loadSucess)
    		return;
    	Log.d(LOG_TAG, "SetImgQuality " + level);
    	Http2Wormhole.JniSetImgQuality(level);
    }
    
    public static void SetGifOneFrameEnabled(boolean enable) {
    	if(!loadSucess)
    		return;
    	Log.d(LOG_TAG, "SetGifOneFrameEnabled " + enable);
    	Http2Wormhole.JniSetGifOneFrameEnabled(enable);
    }
    
    /**
     * Both counters report 0 when the library is not loaded, which callers cannot tell apart from
     * zero traffic.
     */
    public static int GetNetworkFlow() {
    	if(!loadSucess)
    		return 0;
        return Http2Wormhole.JniGetNetworkFlow();
    }
    
    public static int GetSavingBytes() {
    	if(!loadSucess)
    		return 0;
        return Http2Wormhole.JniGetSavingBytes();
    }
    
    public static void ClearNetworkFlow() {
    	if(!loadSucess)
    		return;
        Http2Wormhole.JniClearNetworkFlow();
    }
    
    public static void ClearSavingBytes() {
    	if(!loadSucess)
    		return;
        Http2Wormhole.JniClearSavingBytes();
    }
    
    //Jni
    public static native boolean JniStartService(String PrivateFilesDir);
    public static native int     JniGetPort();
    public static native void    JniSetDeviceId(String id);
    public static native void    JniSetAppid(String id);
    public static native void    JniSetVersion(String version);
    public static native void    JniSetAdFilter(int level);
    public static native void    JniSetImgQuality(int level);
    public static native void    JniSetGifOneFrameEnabled(boolean enable);
    public static native int     JniGetNetworkFlow();
    public static native int     JniGetSavingBytes();
    public static native void    JniClearNetworkFlow();
    public static native void    JniClearSavingBytes();
    public static native void    JniStopService();
};
