/*
 * Picks one of two web engines, the platform's built-in engine or the Zeus engine, and hands out
 * engine-specific objects (web views, cookies, storage, certificates and so on) behind shared
 * bridge types. init stores the application context and app id, starts the daemon and selects the
 * built-in engine; setEngine can later switch engines. Every factory method branches on the static
 * sCurEngine, so it returns null until an engine has been set. Zeus objects mostly come from a
 * proxy factory that is loaded by class name and cached. A crash-log helper also gzips a ".dmp"
 * file from external storage and posts it on a background thread.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;

import com.baidu.android.common.util.CommonParam;
import com.baidu.webkit.sdk.internal.CommonUtils;
import com.baidu.webkit.sdk.internal.ICacheResultBridge;
import com.baidu.webkit.sdk.internal.IDateSorterBridge;
import com.baidu.webkit.sdk.internal.IProxyFactoryBridge;
import com.baidu.webkit.sdk.internal.ISslCertificateBridge;
import com.baidu.webkit.sdk.internal.IURLUtilBridge;
import com.baidu.webkit.sdk.internal.IWebAddressBridge;
import com.baidu.webkit.sdk.internal.IWebResourceResponseBridge;
import com.baidu.webkit.sdk.internal.IWebViewBridge;
import com.baidu.webkit.sdk.internal.LogUtils;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.daemon.SdkDaemon;
import com.baidu.webkit.sdk.internal.original.CacheManagerOrig;
import com.baidu.webkit.sdk.internal.original.CookieManagerOrig;
import com.baidu.webkit.sdk.internal.original.CookieSyncManagerOrig;
import com.baidu.webkit.sdk.internal.original.DateSorterOrig;
import com.baidu.webkit.sdk.internal.original.EngineManagerOrig;
import com.baidu.webkit.sdk.internal.original.GeolocationPermissionsOrig;
import com.baidu.webkit.sdk.internal.original.MimeTypeMapOrig;
import com.baidu.webkit.sdk.internal.original.MockGeolocationOrig;
import com.baidu.webkit.sdk.internal.original.SslCertificateOrig;
import com.baidu.webkit.sdk.internal.original.URLUtilOrig;
import com.baidu.webkit.sdk.internal.original.WebAddressOrig;
import com.baidu.webkit.sdk.internal.original.WebIconDatabaseOrig;
import com.baidu.webkit.sdk.internal.original.WebKitInitOrig;
import com.baidu.webkit.sdk.internal.original.WebResourceResponseOrig;
import com.baidu.webkit.sdk.internal.original.WebStorageOrig;
import com.baidu.webkit.sdk.internal.original.WebViewDatabaseOrig;
import com.baidu.webkit.sdk.internal.original.WebViewOrig;
import com.baidu.webkit.sdk.internal.zeus.EngineManagerZeus;
import com.baidu.webkit.sdk.internal.zeus.MockGeolocationZeus;
import com.baidu.webkit.sdk.internal.zeus.ReflectUtilsZeus;
import com.baidu.webkit.sdk.internal.zeus.UtilsZeus;
import com.baidu.webkit.sdk.internal.zeus.WebKitInitZeus;
import com.baidu.webkit.sdk.internal.zeus.ZeusConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class BWebKitFactory {

	private static final String PROXY_FACTORY_CLASS_NAME = "com.baidu.zeus.ProxyFactory";

	private static final String TAG = "BWebKitFactory";

	/**
	 * Sentinel for "no engine selected yet"; sCurEngine holds it until the first successful
	 * setEngine call, and every factory switch falls through to null for it.
	 */
	private static final int ENGINE_INVALID = -1;
	// original engine of android
	public static final int ENGINE_ORIGINAL = 0;
	// baidu engine of Zeus
	public static final int ENGINE_ZEUS = 1;
	
	private static int sCurEngine = ENGINE_INVALID;
	/**
	 * True when there is no live engine to tear down, so doDestroy skips its work; it starts true
	 * because no engine has been initialised.
	 */
	private static boolean sWebKitDestroyed = true;
	private static boolean sInited = false;
	private static Context sContext = null;
	private static String sAppId = null;
	/**
	 * Makes the Zeus version file get written at most once per process, however often the engine
	 * is switched back to Zeus.
	 */
	private static boolean sVerFileCreated = false;
	
	/**
	 * Chunk size for both the buffered read while gzipping and the copy into the HTTP request
	 * body.
	 */
	private static final int BUFF_SIZE = 4096;

	private static IProxyFactoryBridge sProxyFactory = null;

    /**
     * Looks in the external-storage folder named after the app id. If the folder is missing, it is
     * created and nothing is uploaded. If it holds at least one ".dmp" file, a thread is started
     * that uploads and deletes one such file. Returns true only when that thread was started; the
     * upload runs after this method returns. getAppIdString is null before init, so the folder
     * path then ends in "null".
     */
    public static boolean uploadCrashLog() {
		File bdLog = new File(Environment.getExternalStorageDirectory()
				+ "/" + getAppIdString());

		boolean useless = false;
		if (!bdLog.exists()) {
			bdLog.mkdir();
		} else {
			File dmpFile[] = bdLog.listFiles(FileNameSelector.getInstance("dmp"));
			if (dmpFile.length != 0) {
				useless = true;
				// The worker lists the folder again rather than reuse the array above, so it sees
				// the files as they are when the thread actually runs.
				Runnable uploadLog = new Runnable() {
					public void run() {
						try {
							Log.v("LZ", "enter uploadCrashLog,  thread id: "
									+ Thread.currentThread().getId());
							File bdLog = new File(
									Environment.getExternalStorageDirectory()
											+ "/" + getAppIdString());
							if (bdLog != null) {
								File dmpFile[] = bdLog
										.listFiles(FileNameSelector
												.getInstance("dmp"));

								if (dmpFile.length != 0) {
									Log.i("LZ",
											"dmpFile=" + dmpFile[0].getName());
									// Only the first matching file is sent per call; with three
									// ".dmp" files, three calls are needed to clear them all.
									uploadFile(dmpFile[0]);
									// The dump is deleted even when the upload failed, because
									// uploadFile catches its own exceptions and gives no result
									// back.
									dmpFile[0].delete();
								}
							}
						} catch (SecurityException t) {
						}
					}
				};

				new Thread(uploadLog).start();
			}
		}

		return useless;
	}

    private static void uploadFile(File file) {
		String gzipFileName = getAppIdString() + "-"
				+ android.os.Build.VERSION.RELEASE + "-" + file.getName()
				+ ".gz";

		String fileName = getAppIdString() + "-"
				+ android.os.Build.VERSION.RELEASE + "-" + file.getName();

		Log.v("LZ", "enter uploadFile : " + gzipFileName);
		File gzipFile = new File(Environment.getExternalStorageDirectory(),
				gzipFileName);

		try {

			BufferedInputStream inStream = new BufferedInputStream(
					new FileInputStream(file), BUFF_SIZE);

			GZIPOutputStream outStream = new GZIPOutputStream(
					new BufferedOutputStream(new FileOutputStream(gzipFile)));

			byte[] buffer = new byte[BUFF_SIZE];
			int realLength;
			// read returns -1 at end of stream; only the bytes actually read are written, so a
			// short last chunk is not padded.
			while ((realLength = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, realLength);
			}

			inStream.close();
			// Closing the GZIP stream writes the gzip trailer; the upload below reads the file by
			// length, so it must run after this close.
			outStream.close();

		} catch (Exception e) {
		}
		try {
			URL url = new URL("https://upload.example/kw?type=engine");

			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();

			httpURLConnection.setDoInput(true); // 入
			httpURLConnection.setDoOutput(true); // 出
			httpURLConnection.setUseCaches(false);

			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-gzip");
			httpURLConnection.setRequestProperty("Content-Length",
					String.valueOf(gzipFile.length()));
			httpURLConnection.setRequestProperty("Content-Disposition",
					"attchment;filename=" + fileName);
			// Fixed-length streaming needs an int. A gzip file longer than Integer.MAX_VALUE bytes
			// makes parseInt throw, which falls into the catch below and leaves the gzip file on
			// disk.
			int fileLength = Integer.parseInt(String.valueOf(gzipFile.length()));
			httpURLConnection.setFixedLengthStreamingMode(fileLength);

			// The headers and streaming mode above have to be set before connect; the connection
			// cannot change them afterwards.
			httpURLConnection.connect();

			DataOutputStream dos = new DataOutputStream(
					httpURLConnection.getOutputStream());

			DataInputStream fis = new DataInputStream(new FileInputStream(
					gzipFile));

			byte[] buffer = new byte[BUFF_SIZE];
			int count;

			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);
			}

			fis.close();

			dos.flush();
			dos.close();

			httpURLConnection.disconnect();

			// The gzip copy is removed only when every step above succeeded; on any exception it
			// stays in external storage.
			gzipFile.delete();
			Log.v("LZ", "exit uploadFile");
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("LZ", "exit uploadFile Exception");
		}
	}
	
    /**
     * Fixed SDK version name, logged by init.
     */
    public static String getSdkVersionName() {
        return "4.5.0.260";
    }
    
    // Current Zeus module version code.
    public static String getSdkVersionCode() {
        // Passed to CommonUtils.isSdkMatchKernel by checkZeusCompatibility, so any change to this
        // string changes which kernel versions are accepted.
        return "9.0.0.0";
    }
    
    /**
     * Compares this SDK's version code with the kernel version code given by the caller; the
     * matching rule is left to CommonUtils.isSdkMatchKernel.
     */
    public static boolean checkZeusCompatibility(String verCode) {
        return CommonUtils.isSdkMatchKernel(getSdkVersionCode(), verCode);
    }
	
    /**
     * A null appId throws on every call, even after a successful init. Only the first call stores
     * the application context and app id, starts the daemon and selects the built-in engine. Later
     * calls change nothing and return true, even if the first call's setEngine failed.
     */
    public static boolean init(Context context, String appId) {
    	boolean ret = true;
    	if (appId == null) {
    		throw new NullPointerException("appId is null");
    	}
    	
    	if (!sInited) {
    	    LogUtils.i(TAG, "zeus sdk version name: " + getSdkVersionName());
    	    LogUtils.i(TAG, "zeus sdk version code: " + getSdkVersionCode());
    		// The application context is kept, not the caller's context, so a short-lived Activity
    		// passed in is not held by these statics.
    		sContext = context.getApplicationContext();
    		sInited = true;
        	sAppId = appId;

	    	// The daemon is started before setEngine, so it is already running when the built-in
	    	// engine is initialised.
	    	SdkDaemon.start();
	    	ret = setEngine(ENGINE_ORIGINAL);
    	}
    	return ret;
    }
    
    /**
     * Stops the daemon, then tears down the live engine. sCurEngine keeps its value, so the
     * factory methods still branch on the old engine afterwards.
     */
    public static void destroy() {
    	SdkDaemon.stop();
    	doDestroy();
    }
    
    /**
     * Only Zeus needs explicit teardown; for the built-in engine the flag is just marked. The flag
     * check makes repeated calls harmless.
     */
    private static void doDestroy() {
    	if (!sWebKitDestroyed) {
    		switch (sCurEngine) {
    		case ENGINE_ORIGINAL:
    			break;
    		case ENGINE_ZEUS:
    			WebKitInitZeus.destroyWebKit(sContext);
    			break;
    		default:
    			break;
    		}
        	sWebKitDestroyed = true;
    	}
    }
    
    public static String getAppIdString() {
    	return sAppId;
    }
    
    public static int getCurEngine() {
    	return sCurEngine;
    }
    
    /**
     * Returns false for any value other than the two engine constants. Returns true without
     * re-initialising when that engine is already current. Otherwise the new engine is initialised
     * first, and the old one is torn down only if that succeeded, so a failed switch leaves the
     * current engine in place. Example: the built-in engine is current and setEngine(ENGINE_ZEUS)
     * is called. Zeus init succeeds, doDestroy still sees ENGINE_ORIGINAL and only sets the flag,
     * then sCurEngine becomes ENGINE_ZEUS and the flag is cleared.
     */
    public static boolean setEngine(int engine) {
    	boolean ret = false;
    	if (engine == BWebKitFactory.ENGINE_ZEUS || engine == BWebKitFactory.ENGINE_ORIGINAL) {
    		if (sCurEngine != engine) {
    			ret = initWebKit(engine);
    			if (ret) {
        			// This has to run while sCurEngine still holds the old engine, because
        			// doDestroy decides what to tear down from that field.
        			doDestroy();
         			
                	sCurEngine = engine;
                	sWebKitDestroyed = false;
                	
                	// 通知引擎打开发送使用信息开关
                	BWebSettings.setAppId(sAppId);
                	BWebSettings.setCuid(CommonParam.getCUID(sContext));
                    // The method is invoked through reflection with a null receiver, so it is
                    // called as a static method looked up among BWebSettings' declared methods.
                    ReflectUtils.invokeDeclared(BWebSettings.class, null, "setSendEngineUsageInfoEnabled", 
                            new Class[]{boolean.class}, new Object[]{true});
    			}
    		} else {
    			ret = true;
    		}
    	}
    	return ret;
    }
    
    /**
     * Returns false for an unknown engine value, because createEngineManager gives null for it.
     */
    public static boolean isEngineAvailable(int engine) {
    	BEngineManager engineManager = createEngineManager(engine);
    	if (engineManager != null) {
    		return engineManager.available();
    	}
    	return false;
    }
    
    /**
     * The managers are built with the context stored by init; before init they receive null.
     */
    public static BEngineManager createEngineManager(int engine) {
    	BEngineManager engineManager = null;
    	
    	switch (engine) {
    	case ENGINE_ORIGINAL:
    		engineManager = EngineManagerOrig.getInstance(sContext);
    		break;
    	case ENGINE_ZEUS:
    		engineManager = EngineManagerZeus.getInstance(sContext);
    		break;
    	default:
    		break;
    	}
    	return engineManager;
    }
    
    /**
     * The Zeus proxy factory class is loaded by name and its static getInstance is called once,
     * and the result is cached. If the result is null, the next call tries again.
     */
    public static IProxyFactoryBridge getProxyFactory() {
		if (null == sProxyFactory) {			
			sProxyFactory = (IProxyFactoryBridge) ReflectUtils.invokeStaticWithResult(
					ReflectUtilsZeus.loadClass(PROXY_FACTORY_CLASS_NAME),
					"getInstance",
					null,
					null,
					(Object[]) null);
		}
		
		return sProxyFactory;
	}
	
	/**
	 * Clears the cache, so the next getProxyFactory call loads and asks the factory class again.
	 */
	public static void resetProxyFactory() {
		sProxyFactory = null;
	}
	
    /**
     * Initialises one engine without changing sCurEngine; setEngine commits the switch only when
     * this returns true. Unknown engine values return false.
     */
    private static boolean initWebKit(int engine) {
    	boolean ret = false;
    	
    	switch (engine) {
    	case ENGINE_ORIGINAL:
    		ret = WebKitInitOrig.initWebKit(sContext);
    		break;
    	case ENGINE_ZEUS:
    		ret = WebKitInitZeus.initWebKit(sContext, true);
    		// The version file is written only when Zeus started successfully and the host app's
    		// package name equals the Zeus engine package name.
    		if (ret && !sVerFileCreated && sContext.getPackageName().equals(ZeusConstants.getEnginePkgName())) {
    			String engineVerName = EngineManagerZeus.getInstance(sContext).getEngineVersionName();
    			String engineVerCode = EngineManagerZeus.getInstance(sContext).getEngineVersionCode();
    			UtilsZeus.createVerFile(sContext, engineVerName, engineVerCode);
    			sVerFileCreated = true;
    		}
    		break;
    	default:
    		break;
    	}
    	return ret;
    }
    
    public static Context getContext() {
    	return sContext;
    }
    
    /**
     * Unlike the other factory methods this switch has no default branch, but the result is the
     * same: null when no engine is set.
     */
    static IWebAddressBridge creteWebAddress(String url) {
    	IWebAddressBridge webAddressBridge = null;
    	
    	switch(sCurEngine) {
    	case ENGINE_ORIGINAL:
    		webAddressBridge = new WebAddressOrig(url);
    		break;
    	case ENGINE_ZEUS:
    		webAddressBridge = getProxyFactory().creteWebAddress(url);
    		break;
    	}

    	return webAddressBridge;
    }
    
	/**
	 * This and the overloads below differ only in the constructor arguments they pass on. Each
	 * builds the built-in engine's wrapper directly, or asks the Zeus proxy factory for the
	 * matching proxy.
	 */
	static IWebViewBridge createConcreteWebView(Context context, BWebView webView) {
		IWebViewBridge webViewBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webViewBridge = new WebViewOrig(context, webView);
			break;
		case ENGINE_ZEUS:
			webViewBridge = getProxyFactory().createWebViewProxy(context, webView);
			break;
		default:
			break;
		}
		return webViewBridge;
	}

	static IWebViewBridge createConcreteWebView(Context context, AttributeSet attrs, BWebView webView) {
		IWebViewBridge webViewBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webViewBridge = new WebViewOrig(context, attrs, webView);
			break;
		case ENGINE_ZEUS:
			webViewBridge = getProxyFactory().createWebViewProxy(context, attrs, webView);
			break;
		default:
			break;
		}
		return webViewBridge;
	}
	
	static IWebViewBridge createConcreteWebView(Context context, AttributeSet attrs, int defaultStyle, BWebView webView) {
    	IWebViewBridge webViewBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webViewBridge = new WebViewOrig(context, attrs, defaultStyle, webView);
			break;
		case ENGINE_ZEUS:
			webViewBridge = getProxyFactory().createWebViewProxy(context, attrs, defaultStyle, webView);
			break;
		default:
			break;
		}
		return webViewBridge;
	}
	
	static IWebViewBridge createConcreteWebView(Context context, AttributeSet attrs, int defaultStyle,
			boolean privateBrowsing, BWebView webView) {
		IWebViewBridge webViewBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webViewBridge = new WebViewOrig(context, attrs, defaultStyle, privateBrowsing, webView);
			break;
		case ENGINE_ZEUS:
			webViewBridge = getProxyFactory().createWebViewProxy(context, attrs, defaultStyle, privateBrowsing, webView);
			break;
		default:
			break;
		}
		return webViewBridge;
	}
	
	/**
	 * The javascriptInterfaces map is passed unchanged to whichever engine is current.
	 */
	static IWebViewBridge createConcreteWebView(Context context, AttributeSet attrs, int defaultStyle,
			Map<String, Object> javascriptInterfaces, boolean privateBrowsing, BWebView webView) {
		IWebViewBridge webViewBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webViewBridge = new WebViewOrig(context, attrs, defaultStyle, javascriptInterfaces, privateBrowsing, webView);
			break;
		case ENGINE_ZEUS:
			webViewBridge = getProxyFactory().createWebViewProxy(context, attrs, defaultStyle, javascriptInterfaces, privateBrowsing, webView);
			break;
		default:
			break;
		}
		return webViewBridge;
	}
	
	/**
	 * Returns null before an engine has been set, so callers that build responses early get no
	 * object.
	 */
	static IWebResourceResponseBridge createWebResourceResponse(Context context, String mimeType, String encoding,
            InputStream data) {
		IWebResourceResponseBridge webResourceResponseBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webResourceResponseBridge = new WebResourceResponseOrig(mimeType, encoding, data);
			break;
		case ENGINE_ZEUS:
			webResourceResponseBridge = getProxyFactory().createWebResourceResponse(mimeType, encoding, data);
			break;
		default:
			break;
		}
		return webResourceResponseBridge;
	}

	/**
	 * The three certificate overloads accept string dates, Date objects or an X509Certificate, and
	 * pass them unchanged to the current engine's certificate type.
	 */
	static ISslCertificateBridge createSslCertificate(Context context, String issuedTo, String issuedBy,
			String validNotBefore, String validNotAfter) {
		ISslCertificateBridge sslCertificateBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			sslCertificateBridge = new SslCertificateOrig(issuedTo, issuedBy, validNotBefore, validNotAfter);
			break;
		case ENGINE_ZEUS:
			sslCertificateBridge = getProxyFactory().createSslCertificateProxy(issuedTo, issuedBy, validNotBefore, validNotAfter);
			break;
		default:
			break;
		}
		return sslCertificateBridge;
	}

	static ISslCertificateBridge createSslCertificate(Context context, String issuedTo, String issuedBy,
			Date validNotBefore, Date validNotAfter) {
		ISslCertificateBridge sslCertificateBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			sslCertificateBridge = new SslCertificateOrig(issuedTo, issuedBy, validNotBefore, validNotAfter);
			break;
		case ENGINE_ZEUS:
			sslCertificateBridge = getProxyFactory().createSslCertificateProxy(issuedTo, issuedBy, validNotBefore,
					validNotAfter);
			break;
		default:
			break;
		}
		return sslCertificateBridge;
	}

	static ISslCertificateBridge createSslCertificate(Context context, X509Certificate x509Certificate) {
		ISslCertificateBridge sslCertificateBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			sslCertificateBridge = new SslCertificateOrig(x509Certificate);
			break;
		case ENGINE_ZEUS:
			sslCertificateBridge = getProxyFactory().createSslCertificateProxy(x509Certificate);
			break;
		default:
			break;
		}
		return sslCertificateBridge;
	}
	
	/**
	 * The Zeus branch needs getProxyFactory to return a factory; if it returns null, this call
	 * throws a NullPointerException. The same holds for every other Zeus branch below that uses
	 * the proxy factory.
	 */
	static BWebIconDatabase getWebIconDatabaseInstance(){
		BWebIconDatabase webIconDatabase = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webIconDatabase = WebIconDatabaseOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			webIconDatabase = getProxyFactory().getWebIconDatabaseProxyInstance();
			break;
		default:
			break;
		}
		return webIconDatabase;
	}
	
	/**
	 * Both engines receive the application context stored by init.
	 */
	static BWebViewDatabase getWebViewDatabaseInstance(){
		BWebViewDatabase webViewDatabase = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			webViewDatabase = WebViewDatabaseOrig.getInstance(sContext);
			break;
		case ENGINE_ZEUS:
			webViewDatabase = getProxyFactory().getWebViewDatabaseProxyInstance(sContext);
			break;
		default:
			break;
		}
		return webViewDatabase;
	}
	
	static BCookieManager getCookieManagerInstance(){
		BCookieManager cookieManager = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			cookieManager = CookieManagerOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			cookieManager = getProxyFactory().getCookieManagerProxyInstance(sContext);
			break;
		default:
			break;
		}
		return cookieManager;
	}
	
	/**
	 * Creates the sync manager with the stored context, while getCookieSyncManagerInstance below
	 * only fetches an existing one.
	 */
	static BCookieSyncManager createCookieSyncManagerInstance(){
		BCookieSyncManager cookieSyncManager = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			cookieSyncManager = CookieSyncManagerOrig.createInstance(sContext);
			break;
		case ENGINE_ZEUS:
			cookieSyncManager = getProxyFactory().createCookieSyncManagerProxyInstance(sContext);
			break;
		default:
			break;
		}
		return cookieSyncManager;
	}	
	
	static BMimeTypeMap getMimeTypeMapInstance(){
	    BMimeTypeMap mimeTypeMap = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			mimeTypeMap = MimeTypeMapOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			mimeTypeMap= getProxyFactory().getMimeTypeMapProxyInstance();
			break;
		default:
			break;
		}
		return mimeTypeMap;
	}
	
	static BCookieSyncManager getCookieSyncManagerInstance(){
		BCookieSyncManager cookieSyncManager = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			cookieSyncManager = CookieSyncManagerOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			cookieSyncManager = getProxyFactory().getCookieSyncManagerProxyInstance();
			break;
		default:
			break;
		}
		return cookieSyncManager;
	}
	
	static BWebStorage getWebStorageInstance(){
		BWebStorage webStorage = null;
		switch (sCurEngine){
		case ENGINE_ORIGINAL:
			webStorage = WebStorageOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			webStorage = getProxyFactory().getWebStorageProxyInstance();
			break;
		default:
			break;
		}
		return webStorage;
	}
	
	
	static BGeolocationPermissions getGeolocationPermissionsInstance(){
		BGeolocationPermissions geolocationPermissions = null;
		switch (sCurEngine){
		case ENGINE_ORIGINAL:
			geolocationPermissions = GeolocationPermissionsOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			geolocationPermissions = getProxyFactory().getGeolocationPermissionsProxyInstance();
			break;
		default:
			break;
		}
		return geolocationPermissions;
	}
	
	/**
	 * The Zeus mock geolocation comes straight from MockGeolocationZeus, not from the proxy
	 * factory, so it does not depend on the Zeus factory class loading.
	 */
	static BMockGeolocation getMockGeolocationInstance() {
		BMockGeolocation mockGeolocation = null;
		switch (sCurEngine){
		case ENGINE_ORIGINAL:
			mockGeolocation = MockGeolocationOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			mockGeolocation = MockGeolocationZeus.getInstance(sContext);
			break;
		default:
			break;
		}
		return mockGeolocation;
	}

	/**
	 * The Zeus result is cast to IURLUtilBridge, so a proxy of another type fails with a
	 * ClassCastException here.
	 */
	static IURLUtilBridge getURLUtilInstance() {
		IURLUtilBridge urlUtilBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			urlUtilBridge = URLUtilOrig.getInstance();
			break;
		case ENGINE_ZEUS:
			urlUtilBridge = (IURLUtilBridge) getProxyFactory().createURLUtilProxy();
			break;
		default:
			break;
		}
		return urlUtilBridge;
	}

	/**
	 * A new date sorter is built for each call, using the caller's context rather than the stored
	 * one.
	 */
	static IDateSorterBridge getDateSorterInstance(Context context) {
		IDateSorterBridge dateSorterBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			dateSorterBridge = new DateSorterOrig(context);
			break;
		case ENGINE_ZEUS:
			dateSorterBridge = (IDateSorterBridge) getProxyFactory().createDateSorterProxy(context);
			break;
		default:
			break;
		}
		return dateSorterBridge;
	}

	/**
	 * Builds a fresh, empty cache-result holder for the current engine.
	 */
	static ICacheResultBridge createCacheResult() {
		ICacheResultBridge cacheResultBridge = null;
		switch (sCurEngine) {
		case ENGINE_ORIGINAL:
			cacheResultBridge = new CacheManagerOrig.CacheResultOrig();
			break;
		case ENGINE_ZEUS:
			cacheResultBridge = (ICacheResultBridge) getProxyFactory().createCacheResultProxy();
			break;
		default:
			break;
		}
		return cacheResultBridge;
	}
	/**
	 * Filename filter used by uploadCrashLog to pick out ".dmp" files. It is a single shared
	 * instance.
	 */
	public static class FileNameSelector implements FilenameFilter {

		/**
		 * Created on the first getInstance call and reused afterwards.
		 */
		private static FileNameSelector mInstance;

		private FileNameSelector(String str) {
			// Field initialisers run before the constructor body, so extension is already "."
			// here; getInstance("dmp") leaves it as ".dmp".
			extension += str;
		}

		String extension = ".";

		/**
		 * Synchronized so concurrent first calls create only one instance. Only the first call's
		 * argument sets the extension; later arguments are not used.
		 */
		public static synchronized FileNameSelector getInstance(String str) {

			if (mInstance == null) {
				mInstance = new FileNameSelector(str);
			}

			return mInstance;

		}

		/**
		 * Matches on the name's ending only. With ".dmp", "crash.dmp" is accepted, while "dmp" and
		 * "crash.dmp.gz" are not.
		 */
		public boolean accept(File dir, String name) {

			return name.endsWith(extension);

		}
	}

	
}
