/*
 * Handles two kinds of intents on its worker thread. An intent carrying a gcm_data extra drives
 * the registration loop: fetch a registration id from Google Cloud Messaging, save it through
 * GcmUtil, then POST the device data with an md5 signature to the subscription server, saving the
 * state after each step. Any other intent is read as a received push message, and the messageType
 * extra in its payload chooses a news, generic or video notification. Each is built with
 * RemoteViews and posted under the tag GCM. Preference flags can silence news and video pushes,
 * and the message path ends by releasing the wake lock from GcmBroadcastReceiver.
 */
package com.baidu.browser.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.R;
import com.baidu.browser.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.global.net.NetClient;
import com.baidu.global.util.BitmapUtil;
import com.baidu.global.util.LogUtil;
import com.baidu.global.util.ScreenUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import unnamed.AppContext;
import unnamed.ServerHosts;
import unnamed.AppSettings;
import unnamed.CacheUpdateManager;
import unnamed.GcmUtil;
import unnamed.LocalTimeFormatter;
import unnamed.Logger;
import unnamed.LocaleUtils;
import unnamed.NotificationHelper;
import unnamed.PushImageLoadingListener;
import unnamed.SignUtils;
import unnamed.ServerConfig;
import unnamed.StatisticsManager;

/**
 * 接收推送内容的IntentService
 */
public class GcmIntentService extends IntentService {
    
    /**
     * 谷歌的ProjectID号
     */
    static String senderId = "YOUR_GCM_SENDER_ID";
    
    /**
     * 订阅服务器的地址
     */
    static public String subscribeUrl = "http://push.example/mbrowser/message/subscribe";
    /**
     * 连接超时(毫秒)
     */
    public static int  connectTimeout = 15000;
    /**
     * 读取超时(毫秒)
     */
    public static int  socketTimeout = 30000;
    
    /**
     * IntentService needs a worker thread name; intents are handled on that thread one at a time,
     * in arrival order.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }
    
    /**
     * Reads the whole response body as text, line by line, with the platform default charset.
     * Every line gets a trailing "\n" whatever its original ending, so a body of "true" or
     * "true\r\n" both come back as "true\n", the form uploadData checks for. An IOException while
     * reading is logged and the text read so far is returned; the stream is closed in every case.
     */
    private static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 
        StringBuilder sb = new StringBuilder();
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            LogUtil.v("GCM", e.getMessage());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogUtil.v("GCM", e.getMessage());
            }
        }
        return sb.toString();
    }

    /**
     * 向订阅服务器上传设备信息
     * 
     * @return true为成功
     */
    private static boolean uploadData(GCMData gcmData, String signMethod) {
        // Starts as true and is cleared on a non-200 status, an unexpected body or any exception.
        // The caller then returns and leaves the state at UPLOAD_ALL_DATA.
        boolean isSuccess = true;
        int statusCode = -1;
        String result = "";
        try {
            Log.w("bb-i18n", "go to uploading");

            // 设定连接超时为connectTimeout(15秒)
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // The timeouts are read from the mutable static fields at call time, so changing them
            // affects only later uploads.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, connectTimeout);
            // 设定套接字超时为socketTimeout(30秒)
            HttpConnectionParams.setSoTimeout(basicHttpParams, socketTimeout);

            // 创建HttpClient实例
            DefaultHttpClient httpclient = new DefaultHttpClient(basicHttpParams);
            
            System.out.println("url:" + subscribeUrl);
            
            // 创建HttpPost
            HttpPost httpPost = new HttpPost(ServerHosts.resolve(subscribeUrl));
            // 添加头信息
            boolean isDebugMode = signMethod.equals("md5") ? false : true;
            // Any signMethod other than "md5" turns on buildSign's debug flag; the only caller
            // passes "md5". The signature covers toMap, which holds the same fields as the form
            // body set next.
            httpPost.addHeader("X-Sign", SignUtils.buildSign(gcmData.toMap(), "YOUR_SIGN_SALT;", isDebugMode));
            httpPost.addHeader("X-Sign-Method", signMethod);
            // 设定参数
            httpPost.setEntity(gcmData.toFormEntity());
            
            // 走代理
            HttpHost proxy = NetClient.getProxy();
            // Without a proxy from NetClient the client connects directly.
            if (proxy != null) {
                httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            // 执行Http请求
            HttpResponse response = httpclient.execute(httpPost);
            
            // 获取http状态码
            StatusLine statusLine = response.getStatusLine();
            statusCode = statusLine.getStatusCode();
            
            // 获取结果
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            
            // The body must be exactly one line reading true. For example, status 200 with "false"
            // fails, and so does "true" with status 201.
            result += readStream(is);
            
            // 上传失败
            if (statusLine.getStatusCode() != HttpURLConnection.HTTP_OK || !result.equals("true\n")) {
                isSuccess = false;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            System.out.println("chucuo:" + e.getMessage());
            // Any failure, including a timeout or an encoding error from toFormEntity, yields
            // false instead of propagating.
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Any exception raised in the body is caught and printed at the end instead of leaving this
     * method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try{
        Log.w("bb-i18n", "GcmIntentService onHandleIntent");
        
        // 更新时的Intent
        if (intent != null) {
            // The gcm_data extra marks a registration or update request; without it the intent is
            // read as a push message further down.
            final GCMData gcmData = intent.getParcelableExtra("gcm_data");
            if (gcmData != null) {
                // Loops until UPLOAD_CHANGE_DATA, so a NEW object can go through registration and
                // upload in one run (NEW to ALL to CHANGE). Any failure returns early with the
                // state last saved.
                while (GCMData.UPLOAD_CHANGE_DATA != gcmData.state) {
                    /*
                     * UPLOAD_NEW_DATA: 执行注册申请
                     * UPLOAD_ALL_DATA: 通过md5签名上传
                     * UPLOAD_CHANGE_DATA: 已上传完成
                     */
                    if (GCMData.UPLOAD_NEW_DATA == gcmData.state) {
                        Log.w("bb-i18n", "go to REGISTER");
                        // 注册好了就上传，否则继续上次的数据
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
                        try {
                            // register blocks on the network, which is allowed here because this
                            // runs on the IntentService worker thread. If it fails, the state
                            // stays NEW and nothing is saved.
                            gcmData.registrationId = gcm.register(senderId);
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                            return;
                        }
                        gcmData.state = GCMData.UPLOAD_ALL_DATA;
                        // Saved before the upload, so the fetched registration id and the ALL
                        // state are kept even if the upload below fails.
                        GcmUtil.saveGcmData(gcmData);
                    } else {
                        // If the upload fails, the method returns and the state stays
                        // UPLOAD_ALL_DATA, the value saved last.
                        if (uploadData(gcmData, "md5")) {
                            // 上传成功就制定下一步任务
                            gcmData.state = GCMData.UPLOAD_CHANGE_DATA;
                            GcmUtil.saveGcmData(gcmData);
                            System.out.println("// \u4e0a\u4f20\u6210\u529f");
                        } else {
                            System.out.println("// \u4e0b\u6b21\u518d\u8bd5");
                            return;
                        }
                    }
                }
                return;
            }
            
            // Push payloads arrive in the extras, and getMessageType reads the type that the
            // messaging service set on this same intent.
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            // The getMessageType() intent parameter must be the intent you received
            // in your BroadcastReceiver.
            String messageType = gcm.getMessageType(intent);

            Log.w("bb-i18n", "messageType = " + messageType);
            // 有数据并且没有错误信息的情况
            if (!extras.isEmpty()) { // has effect of unparcelling Bundle
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    // 发送错误，忽略
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    // 服务器删除了消息，忽略
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // 正常的推送接收
                    String messageCategory = extras.getString("messageType");

                    // entry holds the JSON payload. The category chooses which class Gson parses
                    // it into: news, notification or videos. Any other category is ignored.
                    String content = extras.getString("entry");

                    if ("news".equals(messageCategory)) {
                        
                        AppSettings appSettings = AppSettings.getInstance();
                        appSettings.initBrowserPrefs();
                        // News pushes stay on unless the user turned gcm_is_push_news off. The
                        // settings are released right after reading.
                        boolean isNewsOn = appSettings.readBoolean("gcm_is_push_news", true);
                        appSettings.saveAndRelease();
                        if (!isNewsOn) {
                            Log.w("bb-i18n", "news'seting closed");
                            return;
                        }
                        try {
                            // generate the response message
                            Log.w("bb-i18n", "gcm message content" + content);
                            // Gson fills the package-private fields by name, so JSON keys such as
                            // transcodedUrl and addTime must match them exactly.
                            PushNewsData pndata = new Gson().fromJson(content, PushNewsData.class);

                            // addTime stays a string in the payload and is only formatted for
                            // display here.
                            String notifyDate = LocalTimeFormatter.formatTimestamp(pndata.addTime);
                            // Cancelling first means only one news notification, keyed by tag GCM
                            // and the title view id, is on screen at a time.
                            NotificationHelper.getInstance().cancelNotification("GCM", R.id.nf_news_title);
                            Notification notification = new Notification();
                            notification.icon = R.drawable.ic_stat_notification;
                            notification.tickerText = pndata.title;
                            notification.defaults = Notification.DEFAULT_LIGHTS;
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;// easy to cancel message or user can remove
                            RemoteViews notification_view = new RemoteViews(getApplication().getPackageName(),
                                    R.layout.nf_layout_push_news);
                            notification_view.setTextViewText(R.id.nf_news_time, notifyDate);
                            notification_view.setTextViewText(R.id.nf_news_title, pndata.title);
                            notification.contentView = notification_view;

                            Intent intent1 = new Intent(BdApplication.getContext(), BdVideoDetailNativeActivity.class);
                            intent1.setAction("com.baidu.browser.inter.ACTION_FROM_PUSH_NEWS");

                            // The detail screen receives the news fields as extras; news_id is
                            // left out entirely when the id is empty.
                            intent1.putExtra("index", -1);
                            intent1.putExtra("news_title", pndata.title);
                            intent1.putExtra("card_key", pndata.category);
                            intent1.putExtra("transcoded_url", pndata.transcodedUrl);
                            intent1.putExtra("origin_url", pndata.detailUrl);
                            if (!TextUtils.isEmpty(pndata.id)) {
                                intent1.putExtra("news_id", pndata.id);
                            }

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // this action and replaces its extras, so a tap opens the newest news
                            // item; FLAG_IMMUTABLE keeps those extras from being changed by the
                            // sender.
                            PendingIntent pendingIntent = PendingIntent
                                    .getActivity(BdApplication.getContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            notification.contentIntent = pendingIntent;
                            NotificationHelper.getInstance().showNotification("GCM", R.id.nf_news_title, notification);
                            
                            ServerConfig config = ServerConfig.getInstance();
                            String url = config.getPlUrl();
                            CacheUpdateManager dataManager = AppContext.getInstance().getCacheUpdateManager();
                            getApplication();
                            dataManager.release();
                            // Statistics are initialised with the URL from ServerConfig each time
                            // a news push is handled.
                            StatisticsManager statisticsManager = StatisticsManager.getInstance();
                            statisticsManager.init(getApplicationContext(), url);
                            StatisticsManager.getInstance();
                            
                            dataManager = AppContext.getInstance().getCacheUpdateManager();
                            getApplication();
                            dataManager.release();
                        } catch (Exception e) {
                            // A parse or build error is logged and the remaining steps are
                            // skipped.
                            Logger.error("sendNotification...Exception..." + e.getMessage());
                        }
                        Log.w("bb-i18n", "Received: " + extras.toString());
                    } else if ("notification".equals(messageCategory)) {
                        try {
                            Log.w("bb-i18n", "gcm message content" + content);
                            // Gson returns null for an empty or null entry, and then nothing is
                            // shown.
                            PushNotificationData gcmData1 = new Gson().fromJson(content, PushNotificationData.class);
                            if (gcmData1 != null) {
                                // Without an image URL, a bundled default bitmap serves as the
                                // icon and the notification is shown at once.
                                if (TextUtils.isEmpty(gcmData1.imageUrl)) {
                                    showNotification(BitmapUtil.getImage(this, R.drawable.bd_push_default_images), gcmData1);
                                } else {
                                    String imgUrl = gcmData1.imageUrl;
                                    // The image is loaded asynchronously; the listener receives
                                    // this service and the parsed data.
                                    ImageLoader imageLoader = ImageLoader.getInstance();
                                    Bitmap bmImg = null; imageLoader.loadImage(imgUrl, null, null,
                                            new PushImageLoadingListener(this, gcmData1));
                                    if (bmImg != null && !bmImg.isRecycled()) {
                                        showNotification(bmImg, gcmData1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("sendNotification...Exception..." + e.getMessage());
                        }
                        
                    }else if ("videos".equals(messageCategory)) {
                        
                        AppSettings appSettings = AppSettings.getInstance();
                        appSettings.initDefaultPrefs();
                        // The messagepush preference, on by default, gates video pushes; its value
                        // is kept in needsRestart.
                        appSettings.needsRestart = appSettings.readBoolean("messagepush", true);
                        
                        if (!appSettings.needsRestart) {
                            Log.w("bb-i18n", "message push'seting closed");
                            return;
                        }
                        
                        // 提前结束时仍需释放下面的wake lock
                        videoNotification:
                        try{
                            // Each early exit below uses break videoNotification, which leaves
                            // this try block and still reaches completeWakefulIntent, which a
                            // return would skip.
                            Log.w("bb-i18n", "gcm message content" + content);
                            PushVideoBean video=new Gson().fromJson(content, PushVideoBean.class);
                            // A video aimed at a language other than the current one is dropped.
                            if(!video.getLanguage().equals(LocaleUtils.getCurrentLanguage())){
                                Log.w("bb-i18n", "language has changed");
                                break videoNotification;
                            }
                            
                            String id=video.getId();
                            // recentData holds the last few video ids, so a message delivered
                            // twice is shown only once.
                            if(GcmUtil.recentData.contains(id)){
                                break videoNotification;
                            }
                            
                            // Evicting the oldest id at index 0 before adding keeps the list at
                            // five entries at most. For example, with ids a to e present, f
                            // removes a and the list becomes b to f.
                            if(GcmUtil.recentData.size()>=5){
                                GcmUtil.recentData.remove(0);
                            }
                            GcmUtil.recentData.add(id);

                            // Only one video notification is kept; the previous one with the same
                            // tag and id is removed first.
                            NotificationHelper.getInstance().cancelNotification("GCM", R.id.content_notification_title);

                            Notification notification = new Notification();
                            notification.icon = R.drawable.ic_stat_facebook;
                            notification.tickerText=video.getTitle();
                            notification.defaults = Notification.DEFAULT_LIGHTS;
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;// easy to cancel message or user can remove
                            
                            RemoteViews content_view = new RemoteViews(getApplication().getPackageName(),
                                    R.layout.push_video_small_notification);
                            content_view.setTextViewText(R.id.content_notification_duration,video.getDuration());
                            content_view.setTextViewText(R.id.content_notification_title, video.getTitle());
                            
                            Bitmap bitmap = null;
                            try {
                                // The thumbnail is downloaded synchronously on the worker thread.
                                // A failed download leaves bitmap null, and the video path ends
                                // just below.
                                bitmap = BitmapFactory.decodeStream(new URL(ServerHosts.resolve(video.getPush_small_thumb())).openStream());
                            } catch (Exception e) {
                                Logger.error(e.getMessage());
                            }

                            if(bitmap!=null){
                                content_view.setImageViewBitmap(R.id.content_notification_image, bitmap);
                                notification.contentView = content_view;
                            }else{
                                Logger.error("Video:no small image");
                                break videoNotification;
                            }
                            // API 16 and later also get an expanded view. Without its big
                            // thumbnail, no notification is posted at all, even though the small
                            // one loaded.
                            if (android.os.Build.VERSION.SDK_INT >= 16) {
                                RemoteViews content_view1 = new RemoteViews(getApplication().getPackageName(),
                                        R.layout.push_video_big_notification);
                                content_view1.setTextViewText(R.id.content_notification_title, video.getTitle());
                                content_view1.setTextViewText(R.id.content_notification_duration,video.getDuration());
                                
                                Bitmap bitmap1 = null;
                                try {
                                    bitmap1 = BitmapFactory.decodeStream(new URL(ServerHosts.resolve(video.getPush_big_thumb())).openStream());
                                } catch (Exception e) {
                                    Logger.error(e.getMessage());
                                }
                                if(bitmap1==null){
                                    Logger.error("Video:no big image");
                                    break videoNotification;
                                }
                                int screenWidth=ScreenUtil.getScreenWidth(getApplicationContext());
                                // Scales to full screen width with the aspect ratio kept. For
                                // example, a 640x360 thumbnail on a 1080-pixel screen gives
                                // 360*1.6875 = 607.5, truncated to 607.
                                int newHeight=(int) (bitmap1.getHeight()*(screenWidth*1.0f/bitmap1.getWidth()));
                                Bitmap needBitmap=Bitmap.createScaledBitmap(bitmap1, screenWidth, newHeight, true);
                                bitmap1.recycle();
                                content_view1.setImageViewBitmap(R.id.content_notification_image, needBitmap);
                                notification.bigContentView = content_view1;
                            }
                            
                           Intent intent2=
                                    new Intent(BdApplication.getContext(),BdVideoDetailNativeActivity.class);
                            // A tap opens the video detail screen with the payload's video
                            // metadata and from set to push.
                            intent2.putExtra("videoData", video.getVideoMeta());
                            intent2.putExtra("from", "push");
                            // Request code 0 and FLAG_UPDATE_CURRENT mean a newer video push
                            // replaces the extras of the pending intent left by an older one.
                            PendingIntent pendingIntent2 = PendingIntent.getActivity(BdApplication.getContext(), 0,
                                    intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            notification.contentIntent = pendingIntent2;
                            NotificationHelper.getInstance().showNotification("GCM", R.id.content_notification_title,
                                    notification);
                        }catch(Exception e){
                            Logger.error("showVideoNotification...Exception..." + e.getMessage());
                        }
                    }
                }
            }
            // Release the wake lock provided by the WakefulBroadcastReceiver. 
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Posts a notification for a PushNotificationData of type "1" (opens a URL, id 100), "3" (id
     * 101, at most once per day) or "2" (update, keyed by the content_title view id). Other types
     * pass the checks and show nothing. content holds localized texts as "lang:title@text" entries
     * joined by "||". Code outside the class can also reach this through showNotificationFor.
     */
    private void showNotification(Bitmap largeIcon, PushNotificationData data) {
        if (data == null) {
            return;
        }
        
        // 限制Facebook Push的展示，如果距上次展示不满一天，就不展示Facebook Push
		if (data.type.equals("3") 
				&& (System.currentTimeMillis() - AppSettings.getInstance().lastLaunchTime < GcmIntentService.oneDayMillis)) {
			// lastLaunchTime holds the time of the last type "3" notification, set at the end of
			// that branch. If it was shown 20 hours ago, 72,000,000 ms is under oneDayMillis, so
			// nothing is shown.
			return;
		}
		
        String content = data.content;
        // Every type needs content; every type except "2" also needs a srcUrl.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (TextUtils.isEmpty(data.srcUrl) && !data.type.equals("2")) {
            return;
        }
        // The current language plus a colon is the prefix each entry is matched against.
        String lan = LocaleUtils.getCurrentLanguage() + ":";
        // Splits on the literal "||"; both bars need escaping because a bare | in a regex would
        // match the empty string.
        String[] split = content.split("\\|\\|");
        String content_title = "";
        String content_text = "", text = "";

        if (split != null && split.length > 0) {
            // The first entry for the current language wins and stops the scan. A default: entry
            // is only a fallback, and a later default: overwrites an earlier one. For example, if
            // lan is "en:" and content is "fr:Salut||default:Hi@Body||en:Hello@World", the title
            // becomes "Hello@World".
            for (String string : split) {
                if (string.startsWith(lan)) {
                    content_title = string.substring(lan.length());
                    break;
                }
                if (string.startsWith("default:")) {
                    text = string.substring("default:".length());
                }
            }
        }
        // With neither a language match nor a default there is nothing to show.
        if (TextUtils.isEmpty(content_title) && TextUtils.isEmpty(text)) {
            return;
        }
        if (TextUtils.isEmpty(content_title) && !TextUtils.isEmpty(text)) {
            content_title = text;
        }
        
        // The first @ after position 0 separates title from text: "Hello@World" gives the title
        // "Hello" and the text "World". A leading @ is not split, and the text stays empty.
        if (content_title.indexOf("@") > 0) {
            content_text = content_title.substring(content_title.indexOf("@") + 1, content_title.length());
            content_title = content_title.substring(0, content_title.indexOf("@"));
        }
        if (data.type.equals("1") 
        		|| data.type.equals("3")) {
            String incognito_url = data.srcUrl;
            
            String showType = data.type;
            
            String time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME);
            int id = 0;
            // Types "1" and "3" use different ids, so each replaces only its own previous
            // notification.
            if (showType.equals("1")) {
                id = 100;
            } else {
                id = 101;
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel("GCM", id);
            Notification notification;
            // Notification.Builder.build exists from API 16; older releases fill the Notification
            // fields directly.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                Notification.Builder builder = new Notification.Builder(this)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(content_title)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_LIGHTS)
                        .setSmallIcon(R.drawable.nf_bar_vs);
                notification = builder.build();
            }else{
                notification=new Notification();
                notification.when=System.currentTimeMillis();
                notification.icon = R.drawable.ic_stat_notification;
                notification.tickerText = content_title;
                notification.defaults = Notification.DEFAULT_LIGHTS;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;// easy to cancel message or user can remove
            }
            // Both branches get the same custom collapsed view, and on API 16 and later it
            // replaces the builder's default layout.
            RemoteViews content_view = new RemoteViews(getPackageName(), R.layout.push_time_notify);
            content_view.setImageViewBitmap(R.id.content_icon, largeIcon);
            content_view.setTextViewText(R.id.notify_title, content_title);
            content_view.setTextViewText(R.id.notify_time, time);
            content_view.setTextViewText(R.id.notify_text, content_text);
            content_view.setImageViewResource(R.id.notify_small_icon, R.drawable.nf_bar_vs);
            notification.contentView = content_view;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = new RemoteViews(getApplicationContext().getPackageName(),
                        R.layout.push_time_notify_big);
                notification.bigContentView.setImageViewBitmap(R.id.content_icon, largeIcon);
                notification.bigContentView.setTextViewText(R.id.notify_title, content_title);
                notification.bigContentView.setTextViewText(R.id.notify_time, time);
                notification.bigContentView.setTextViewText(R.id.notify_text, content_text);
                notification.bigContentView.setImageViewResource(R.id.content_notify_close, R.drawable.nf_bar_vs);
            }
            
            Intent intent = new Intent(BdApplication.getContext(), BrowserActivity.class);
            // The action differs by type, and the url extra carries srcUrl in both cases.
            if (showType.equals("1")) {
				intent.setAction("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_URL");
			} else if (showType.equals("3")) {
				intent.setAction("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_FACEBOOK");
			}
            
            intent.putExtra("url", incognito_url);
            PendingIntent pendingIntent = PendingIntent.getActivity(BdApplication.getContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = pendingIntent;
            notificationManager.notify("GCM", id, notification);
            
            // 纪录本次Facebook Push的展示时间
            if (showType.equals("3")) {
            	// The show time goes into preferences and into lastLaunchTime, which the one-day
            	// check at the top compares against.
            	long nowTime = System.currentTimeMillis();
            	AppSettings appSettings = AppSettings.getInstance();
            	appSettings.initDefaultPrefs();
            	appSettings.editor.putLong("facebook_last_showed_times", nowTime);
            	appSettings.lastLaunchTime = nowTime;
            	appSettings.saveAndRelease();
            }
            
            return;
            
        } else if (data.type.equals("2")) {
            String url = data.srcUrl;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Type "2" is keyed by the content_title view id, separate from 100 and 101, so it
            // never replaces the other types.
            notificationManager.cancel("GCM", R.id.content_title);
            Notification notification = new Notification(); // new normal notification
            notification.icon = R.drawable.ic_stat_notification;
            notification.tickerText = content_title;
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL; // easy to cancel message or user can remove
            RemoteViews content_view = new RemoteViews(getPackageName(), R.layout.push_common_notify);
            content_view.setImageViewBitmap(R.id.content_icon, largeIcon);
            content_view.setTextViewText(R.id.content_title, content_title);
            content_view.setTextViewText(R.id.content_text, content_text);
            content_view.setImageViewResource(R.id.content_notify_close, R.drawable.close_notify);
            notification.contentView = content_view;
            Intent intent = new Intent(BdApplication.getContext(), BrowserActivity.class);
            intent.setAction("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_UPDATE");
            intent.putExtra("url", url);
            PendingIntent pendingIntent = PendingIntent.getActivity(BdApplication.getContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = pendingIntent;
            notificationManager.notify("GCM", R.id.content_title, notification);
            return;
        }
    }
    
    /**
     * 24*3600*1000 = 86,400,000 ms still fits int arithmetic before the value is widened to long.
     */
    private static long oneDayMillis = 24 * 3600 * 1000;
    
    /**
     * Posts through the given service instance and adds no checks of its own.
     */
    public static void showNotificationFor(GcmIntentService service,Bitmap largeIcon,PushNotificationData data){
        service.showNotification(largeIcon, data);
    }
}
