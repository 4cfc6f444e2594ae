/*
 * Checks that Google Play services are available, then loads the GCM state stored as JSON under
 * the gcm_data preference, saves it back after a refresh, and for states 2 or 4 starts
 * GcmIntentService with that data as an extra. Both loading and saving open the browser prefs, act
 * on them and release them in one step.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.push.GCMData;
import com.baidu.browser.push.GcmIntentService;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class GcmUtil {
	private static final String TAG = "bb-i18n";
	public static ArrayList recentData = new ArrayList(5);

	private static boolean isPlayServicesAvailable(Context context) {
		// Below API 9 the Play services check is skipped and the result is false.
		if (Build.VERSION.SDK_INT >= 9) {
			int result = -1;
			try {
				result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
				// Zero is ConnectionResult.SUCCESS; any other code falls through and is logged
				// with its error text.
				if (result == 0)
					return true;

			} catch (Exception e) {
				Logger.error(e.getMessage());
				return false;
			}
			Log.w(TAG, GooglePlayServicesUtil.getErrorString(result));
		}
		return false;
	}

	private static GCMData loadGcmData() {
		AppSettings settings = AppSettings.getInstance();
		settings.initBrowserPrefs();
		String s = settings.readString("gcm_data", "");
		settings.saveAndRelease();
		Gson gson = new Gson();
		GCMData gcmdata = null;
		try {
			gcmdata = (GCMData) gson.fromJson(s, GCMData.class);
			// When parsing gives null, a fresh GCMData is created and saved; otherwise the parsed
			// data is refreshed and saved back.
			if (gcmdata == null) {
				gcmdata = new GCMData();
				saveGcmData(gcmdata);
			} else {
				gcmdata.refresh();
				saveGcmData(gcmdata);
			}

		} catch (Exception e) {
			// If parsing throws, gcmdata stays null and checkGcmState skips all work; a failure
			// later, in refresh or save, still returns the parsed object.
			Logger.error(e.getMessage());
		}
		return gcmdata;
	}

	public static void checkGcmState() {
		if (!isPlayServicesAvailable(BdApplication.getInstance())) {
			Log.w(TAG, "No google play services");
		} else {
			GCMData gcmdata = loadGcmData();
			if (gcmdata != null) {
				Log.w(TAG, "registrationId = " + gcmdata.registrationId);
				// State 1 needs nothing, states 2 and 4 pass the data to GcmIntentService as a
				// parcelable extra, and every other state is ignored.
				switch (gcmdata.state) {
				case 1:
					Log.w(TAG, "NORMAL_STATE nothing to do");
					break;
				case 2:
				case 4:
					Context context = BdApplication.getInstance();
					Intent intent = new Intent(context, GcmIntentService.class);
					intent.putExtra("gcm_data", gcmdata);
					context.startService(intent);
					break;
				default:
					break;
				}
			}
		}
	}

	public static void saveGcmData(GCMData gcmdata) {
		// Null is ignored; otherwise the whole object is written as JSON under gcm_data, the key
		// that loadGcmData reads.
		if (gcmdata != null) {
			Gson gson = new Gson();
			AppSettings settings = AppSettings.getInstance();
			settings.initBrowserPrefs();
			settings.writeString("gcm_data", gson.toJson(gcmdata));
			settings.saveAndRelease();
		}
	}
}
