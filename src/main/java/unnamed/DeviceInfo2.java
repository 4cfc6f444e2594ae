/*
 * Builds an encoded device descriptor from the subscriber id, the serving cell id and the Wi-Fi
 * MAC address. Each reader turns a thrown exception, null or empty value into an empty string, so
 * getDeviceInfo always has three non-null values. They go into a JSON object beside fixed
 * placeholder fields, and the JSON text is passed through UrlUtil.encodeKey and then URL-encoded.
 * Any exception during building leaves the result as an empty string.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class DeviceInfo2 {
    private AppContext owner;

    public DeviceInfo2(AppContext appContext) {
        super();
        this.owner = appContext;
    }

    /**
     * GSM locations give the cell id and CDMA locations give the base station id; any other type,
     * a null location or an exception yields an empty string.
     */
    private static String getCellId(Context context) {
        String s = null;
        try {
            CellLocation cellLocation = ((TelephonyManager)context.getSystemService("phone")).getCellLocation();
            if(cellLocation instanceof GsmCellLocation) {
                s = Integer.toString(((GsmCellLocation)cellLocation).getCid());
            }
            else if(cellLocation instanceof CdmaCellLocation) {
                s = Integer.toString(((CdmaCellLocation)cellLocation).getBaseStationId());
            }
        }
        catch(Exception ignored) {
            s = null;
        }
        if(TextUtils.isEmpty(s)) {
            s = "";
        }
        return s;
    }

    public final String getDeviceInfo(Context context) {
        String result = "";
        String subscriberId = DeviceInfo2.getSubscriberId2(context);
        String cellId = DeviceInfo2.getCellId(context);
        String macAddress = DeviceInfo2.getMacAddress2(context);
        JSONObject json = new JSONObject();
        try {
            // Each value is URL-encoded before it goes into the JSON, and the whole string is
            // encoded again at the end, so field values end up percent-encoded twice.
            json.put("ac", URLEncoder.encode("", "utf-8"));
            json.put("apn", URLEncoder.encode("", "utf-8"));
            json.put("afn", URLEncoder.encode("", "utf-8"));
            json.put("ali", URLEncoder.encode("0.000000,0.000000,---", "utf-8"));
            json.put("aim", URLEncoder.encode(subscriberId, "utf-8"));
            json.put("ast", URLEncoder.encode(cellId, "utf-8"));
            json.put("awi", URLEncoder.encode(macAddress, "utf-8"));
            json.put("aip", URLEncoder.encode("", "utf-8"));
            result = URLEncoder.encode(UrlUtil.encodeKey(json.toString()), "UTF-8");
        }
        catch(Exception ignored) {
        }
        return result;
    }

    /**
     * Returns the MAC from the current Wi-Fi connection info, or an empty string when it is null,
     * empty or the lookup throws.
     */
    private static String getMacAddress2(Context context) {
        String s = null;
        try {
            s = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
        }
        catch(Exception ignored) {
        }
        if(TextUtils.isEmpty(s)) {
            s = "";
        }
        return s;
    }

    /**
     * An empty string stands in for a missing subscriber id or a thrown exception.
     */
    private static String getSubscriberId2(Context context) {
        String s = null;
        try {
            s = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
        }
        catch(Exception ignored) {
        }
        if(TextUtils.isEmpty(s)) {
            s = "";
        }
        return s;
    }
}
