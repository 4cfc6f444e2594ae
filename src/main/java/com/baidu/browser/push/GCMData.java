/*
 * Holds the device fields registered with the push subscription server, plus a state saying how
 * far that registration has got. The public constructor fills the fields from the current device
 * and locale and starts at UPLOAD_NEW_DATA. refresh compares a stored copy with fresh values and
 * moves the state forward or back. toMap feeds the request signature and toFormEntity the POST
 * body; both carry the same nine fields and never the state. Instances travel as a Parcelable with
 * the state included, so the Parcel write and read orders must stay identical.
 */
package com.baidu.browser.push;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import unnamed.DeviceInfo;
import unnamed.GCMDataCreator;
import unnamed.LocaleUtils;

/**
 * 推送数据
 */
public class GCMData implements Parcelable {
    
    /**
     * Creator the platform calls to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new GCMDataCreator();
    
    String uuid;
    public String registrationId;
    String product;
    String country;
    String language;
    String channel;
    String appVersion;
    String sdkVersion;
    String provider;
    
    /**
     * UPLOAD_NEW_DATA means a registration id must be fetched, UPLOAD_ALL_DATA means the data must
     * be uploaded, and UPLOAD_CHANGE_DATA means the upload is done. The values are only compared
     * one at a time and are never combined as bits here.
     */
    public int state;
    public static final int UPLOAD_CHANGE_DATA = 1;
    public static final int UPLOAD_NEW_DATA = 2;
    public static final int UPLOAD_ALL_DATA = 4;
    
    public GCMData() {
        uuid = DeviceInfo.getUidDefault();
        registrationId = "";
        product = "hd";
        country = LocaleUtils.getCountryCode();
        language = LocaleUtils.getCurrentLanguage();
        channel = DeviceInfo.getChannel();
        appVersion = DeviceInfo.getAppVersion();
        // SDK_INT becomes its decimal text, e.g. 19 becomes "19", so every field sent is a string.
        sdkVersion = Build.VERSION.SDK_INT + "";
        provider = "";
        // A new object always needs a registration id before anything can be uploaded.
        state = UPLOAD_NEW_DATA;
    }
    
    /**
     * 从Parcel里读取数据
     */
    private GCMData(Parcel in) {
        // Reads must follow writeToParcel's order exactly: nine strings, then the int state.
        // Swapping any two would silently mix up fields.
        uuid = in.readString();
        registrationId = in.readString();
        product = in.readString();
        country = in.readString();
        language = in.readString();
        channel = in.readString();
        appVersion = in.readString();
        sdkVersion = in.readString();
        provider = in.readString();
        state = in.readInt();
    }
    
    /**
     * 供包外的Parcelable.Creator从Parcel构造
     */
    public GCMData(Parcel in, byte marker) {
        // The byte argument is ignored; it only gives a signature distinct from the private
        // constructor.
        this(in);
    }
    
    /**
     * 比较老数据是否有变化，有变化则更新
     */
    public final boolean refresh() {
        // A fresh instance supplies the current device values to compare against.
        GCMData tempGcmData = new GCMData();
        // The fields are compared as one concatenated string. country and registrationId are not
        // part of it, so a change in either alone returns false and changes nothing.
        if (!(uuid + product + language + channel + appVersion + sdkVersion + provider)
                .equals(tempGcmData.uuid + tempGcmData.product + tempGcmData.language + tempGcmData.channel
                        + tempGcmData.appVersion + tempGcmData.sdkVersion + tempGcmData.provider)) {
            String countryInfo = "mGcmData.country = " + tempGcmData.country;
            uuid = tempGcmData.uuid;
            product = tempGcmData.product;
            // An empty country from the locale keeps the stored one instead of blanking it.
            if (!TextUtils.isEmpty(tempGcmData.country)) {
                country = tempGcmData.country;
            }
            language = tempGcmData.language;
            channel = tempGcmData.channel;
            // With the same app version the data is uploaded again with the existing registration
            // id. A pending NEW state is kept as it is; e.g. a stored CHANGE state with a new
            // language becomes ALL.
            if (appVersion.equals(tempGcmData.appVersion)) {
                if (UPLOAD_NEW_DATA != state) {
                    state = UPLOAD_ALL_DATA;
                }
            } else {
                // A new app version forces a fresh registration before the next upload.
                appVersion = tempGcmData.appVersion;
                state = UPLOAD_NEW_DATA;
            }
            sdkVersion = tempGcmData.sdkVersion;
            provider = tempGcmData.provider;
            // true only when at least one compared field differed and the object was updated.
            return true;
        }
        return false;
    }
    
    /**
     * 将GCMData的数据转化为HashMap
     */
    public final HashMap toMap() {
        // Holds the same nine fields as the form body, without state; the service builds the
        // X-Sign header from this map.
        HashMap map = new HashMap();
        map.put("appVersion", appVersion);
        map.put("channel", channel);
        map.put("country", country);
        map.put("language", language);
        map.put("product", product);
        map.put("provider", provider);
        map.put("registrationId", registrationId);
        map.put("sdkVersion", sdkVersion);
        map.put("uuid", uuid);
        
        return map;
    }
    
    /**
     * 将GCMData的数据转为UrlEncodedFormEntity
     */
    public final UrlEncodedFormEntity toFormEntity() throws UnsupportedEncodingException {
        // Capacity 9 matches the nine pairs added. The server receives them URL-encoded as UTF-8.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);
        nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
        nameValuePairs.add(new BasicNameValuePair("registrationId", registrationId));
        nameValuePairs.add(new BasicNameValuePair("product", product));
        nameValuePairs.add(new BasicNameValuePair("country", country));
        nameValuePairs.add(new BasicNameValuePair("language", language));
        nameValuePairs.add(new BasicNameValuePair("channel", channel));
        nameValuePairs.add(new BasicNameValuePair("appVersion", appVersion));
        nameValuePairs.add(new BasicNameValuePair("sdkVersion", sdkVersion));
        nameValuePairs.add(new BasicNameValuePair("provider", provider));
        
        // The checked exception only arises for an unknown charset name, and UTF-8 is always
        // supported by Java.
        return new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout that the private constructor reads back; a new
        // field must go at the same position in both.
        dest.writeString(uuid);
        dest.writeString(registrationId);
        dest.writeString(product);
        dest.writeString(country);
        dest.writeString(language);
        dest.writeString(channel);
        dest.writeString(appVersion);
        dest.writeString(sdkVersion);
        dest.writeString(provider);
        dest.writeInt(state);
    }
}
