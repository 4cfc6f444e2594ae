/*
 * Resolves and persists three identifiers for the app (a main id, a secondary id and a channel) by
 * merging a small text file in the provider's data directory with a value bundled as a raw
 * resource. It also serves a cached version name and a trimmed device id. The id getters call
 * refreshIds only the first time their field is null. refreshIds both fills the fields and writes
 * them back to the file, so later calls read from memory and later starts read the rewritten file.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;

import com.baidu.android.common.util.CommonParam;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Locale;

public final class AppInfo {

	String channel;
	String tempId;
	int cacheState;
	int cacheFlags;
	int cacheCount;
	/**
	 * Default flag that getMainIdCached and getSecondaryIdCached pass on in place of a
	 * caller-supplied one.
	 */
	boolean forceRefresh;
	private AppContext provider;
	private String mainId;
	private String secondaryId;
	/**
	 * Filled on the first call of getPaddedCuid, holding the unpadded id if padding fails.
	 */
	private String cachedPaddedCuid;
	/**
	 * Filled on the first successful lookup; stays null after a failure so the next call tries
	 * again.
	 */
	private String cachedVersionName;

	public AppInfo(AppContext prov) {
		provider = prov;
	}

	
	/**
	 * Reads the whole raw channel_id resource in 1024-byte chunks, decodes it with the platform
	 * default charset and trims it, so an empty resource gives an empty string. Any failure
	 * returns the fixed fallback "gp" instead, so the result is never null.
	 */
	private static String readChannelFromRaw(Context context) {
		InputStream inputstream = null;
		ByteArrayOutputStream bytearrayoutputstream = null;
		String retVal = "";
		try {
			inputstream = context.getResources().openRawResource(
					R.raw.channel_id);
			bytearrayoutputstream = new ByteArrayOutputStream();
			byte[] tmpBuf = new byte[1024];
			do {
				int tmpLen = inputstream.read(tmpBuf);
				if (tmpLen != -1) {
					bytearrayoutputstream.write(tmpBuf, 0, tmpLen);
				} else {
					retVal = (new String(bytearrayoutputstream.toByteArray()))
							.trim();
					break;
				}
			} while (true);

		} catch (Exception e) {
			retVal = "gp";

		} finally {

			// Each close failure is ignored on its own, so one cannot stop the other stream from
			// closing.
			try {
				if (bytearrayoutputstream != null)
					bytearrayoutputstream.close();
			} catch (Exception exception2) {
			}
			try {
				if (inputstream != null)
					inputstream.close();
			} catch (Exception exception3) {
			}
		}
		return retVal;
	}

	public final String getVersionName(Context context) {
		String retVal = "1.0.0.0";
			try {
				if (cachedVersionName == null) {
					cachedVersionName = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionName;
				}
				retVal = cachedVersionName;
			} catch (Exception e) {
				retVal = "1.0.0.0";
			}
		return retVal;
	}

	/**
	 * Calls refreshIds only while mainId is still null, so once it is set the forceRefresh
	 * argument has no effect; the parameter shadows the field of the same name.
	 */
	public final String getMainId(Context context, boolean forceRefresh) {
		if (mainId == null){
			refreshIds(context, forceRefresh);
		}
			
		return mainId;
	}

	public final String getPaddedCuid(Context context) {
		if (cachedPaddedCuid == null) {
			cachedPaddedCuid = CommonParam.getCUID(context);
			// Keeps the part before the first '|' and appends a fixed run of zeros. With no '|',
			// substring(0, -1) throws, the trace is printed and the raw id stays cached; a null id
			// also lands in the catch and stays null, so the next call retries.
			try {
				cachedPaddedCuid = (new StringBuilder())
						.append(cachedPaddedCuid.substring(0,
								cachedPaddedCuid.indexOf("|")))
						.append("|000000000000000").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachedPaddedCuid;
	}

	/**
	 * Like getMainId, refreshes only while secondaryId is null, and one refreshIds call sets both
	 * fields together.
	 */
	public final String getSecondaryId(Context context, boolean forceRefresh) {

		if (secondaryId == null)
			refreshIds(context, forceRefresh);
		return secondaryId;
	}

	public final String getMainIdCached(Context context) {
		return getMainId(context, forceRefresh);
	}

	/**
	 * Returns "" when the secondary id is null or empty.
	 */
	public final String getEncodedSecondaryId(Context context,
			boolean forceRefresh) {
		String secID = getSecondaryId(context, forceRefresh);
		String retVal;
		if (secID != null && secID.length()!= 0) {
			char ac[] = secID.toUpperCase(Locale.US).toCharArray();
			StringBuilder stringbuilder = new StringBuilder();
			int length = ac.length;
			// rotate letters by 12 and digits by 5, then reverse the order
			for (int index = 0; index < length; index++) {
				int tmpChar = ac[index];
				if (tmpChar > 64 && tmpChar < 91) {
					tmpChar += 12;
					if (tmpChar >= 91)
						tmpChar = ('A' + tmpChar) - 91;
				}
				if (tmpChar > 47 && tmpChar < 58) {
					tmpChar += 5;
					if (tmpChar >= 58)
						tmpChar = ('0' + tmpChar) - 58;
				}
				stringbuilder.insert(0, (char) tmpChar);
			}
			retVal = stringbuilder.toString();
		} else {
			retVal = "";
		}
		return retVal;
	}

	public final String getSecondaryIdCached(Context context) {
		return getSecondaryId(context, forceRefresh);
	}

	
	/**
	 * Merges the stored ids with the bundled value and rewrites the file. A missing or unreadable
	 * file is ignored, and the fields keep whatever they held before.
	 */
	final void refreshIds(Context context, boolean forceRefresh) {

		File ugConfigFile = null;
		BufferedReader bufreader = null;
		BufferedWriter bufwriter = null;
		String newSecId;

		// tnconfig.ini holds the main id, the secondary id and the channel, one per line
		try {
			String tmpPathStr = provider.getDataDir() + "/tnconfig.ini";
			ugConfigFile = new File(tmpPathStr);
			bufreader = new BufferedReader(new FileReader(ugConfigFile));
			String idForMainBiz = bufreader.readLine();
			String idForSecondaryBiz = bufreader.readLine();
			// Neither id is taken unless both of the first two lines exist; the channel line is
			// read on its own.
			if (idForMainBiz != null && idForSecondaryBiz != null) {
				mainId = idForMainBiz.trim();
				secondaryId = idForSecondaryBiz.trim();
			}
			String rawChannel = bufreader.readLine();
			if (rawChannel != null)
				channel = rawChannel;
		} catch (Exception e) {

		} finally {
			try {
				if (bufreader != null)
					bufreader.close();
			} catch (Exception e1) {
			}
		}
		newSecId = readChannelFromRaw(context);
		String oldSecId = null;

		// Without forceRefresh, a stored secondary id that differs from the bundled value is
		// replaced by it and kept in oldSecId, which later overwrites channel. Example: file lines
		// M, S, C with bundled value R are rewritten as M, R, S.
		if (!forceRefresh && secondaryId != null
				&& !secondaryId.equals(newSecId)) {

			oldSecId = secondaryId;
			secondaryId = newSecId;
		}

		if (newSecId != null) {
			// With forceRefresh, the stored secondary id moves into channel and is replaced below
			// by the bundled value; file M, S, C with bundled value R also becomes M, R, S.
			if (forceRefresh) {
				channel = secondaryId;
				secondaryId = null;
			}
		} else {
			secondaryId = null;
		}

		// Any field still null or empty takes the bundled value; with no file and no force, all
		// three become that value.
		if (forceRefresh) {
			if (mainId == null || mainId.length() == 0)
				mainId = newSecId;
			if (secondaryId == null || secondaryId.length() == 0)
				secondaryId = newSecId;
			if (channel == null || channel.length() == 0)
				channel = newSecId;
		} else {
			if (channel == null || channel.length() == 0)
				channel = newSecId;
			if (secondaryId == null || secondaryId.length() == 0)
				secondaryId = newSecId;
			if (mainId == null || mainId.length() == 0)
				mainId = newSecId;
		}

		if (oldSecId != null) {
			channel = oldSecId;
		}

		String mainIdStr = mainId;
		String secIdStr = secondaryId;
		String channelStr = channel;

		// Creates the data directory if needed, then overwrites the file with the three values on
		// separate lines and no trailing newline. Write errors are ignored, leaving only the
		// in-memory fields updated.
		try {
			String dirPath = provider.getDataDir();
			File ugConfigFilePath = new File(dirPath);
			if (!ugConfigFilePath.exists())
				ugConfigFilePath.mkdirs();
			String tmpPathStr = dirPath + "/tnconfig.ini";
			ugConfigFile = new File(tmpPathStr);
			bufwriter = new BufferedWriter(new FileWriter(ugConfigFile));
			bufwriter.write(mainIdStr);
			bufwriter.newLine();
			bufwriter.write(secIdStr);
			bufwriter.newLine();
			bufwriter.write(channelStr);
			bufwriter.flush();
		} catch (Exception e2) {

		} finally {
			try {
				if (bufwriter != null)
					bufwriter.close();
			} catch (Exception e3) {
			}
		}

	}
}
