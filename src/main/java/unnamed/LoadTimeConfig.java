/*
 * Lazily created shared holder of load-time log settings: app directory name, log directory path,
 * log file name, a load counter, and uploaded and reportEnabled flags.
 */
package unnamed;

import android.content.Context;

public final class LoadTimeConfig {
	private static LoadTimeConfig instance;
	public String appDirName = "bdbrowser";
	public String logDirPath = "/baidu/ffinter/";
	public String logFileName = "loadtime.txt";
	public int loadCount;
	public boolean uploaded = false;
	public boolean reportEnabled;
	public Context context;

	private LoadTimeConfig(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's Context is kept; later arguments are ignored.
	 */
	public static LoadTimeConfig getInstance(Context context) {
		if (instance == null) {
			instance = new LoadTimeConfig(context);
		}

		return instance;
	}
}
