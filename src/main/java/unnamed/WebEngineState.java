/*
 * Tracks and drives the Zeus web engine through BWebKitFactory, as one shared instance. At
 * start-up, initialize chooses between engine 0 and Zeus, which is engine 1. It checks device
 * support and the installed state kept by the Zeus plugin controller, installs a package file
 * found in app storage or on external storage, and then sets engineReady. Progress goes out to
 * Observers as a Message whose what field is a state code. The engine tag and package file name
 * are chosen once per device from the API level and CPU features, and the tag is also sent in
 * server requests through UrlUtil.processUrl.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BEngineManager;
import com.baidu.webkit.sdk.BWebKitFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Observable;
import java.util.zip.ZipEntry;

final public class WebEngineState extends Observable {
	private short stateCode;
	String engineVersion;
	int engineVersionCode;
	private String soDirPath;
	private String libDir;
	private String engineTag;
	private boolean initialized;
	private boolean forceUpgrade;
	private boolean legacyMode;
	Context context;
	boolean engineReady;
	private ZipEntry zipEntry;
	boolean installing;
	private boolean pending;
	private CoreType engineType;
	private static WebEngineState instance;
	private String engineFileName;

	/**
	 * Starts with the tag "j2" and no package file name; getEngineTag treats "j2" as not yet
	 * detected.
	 */
	private WebEngineState() {
		this.stateCode = 0;
		this.soDirPath = "/baidu/ffinter/so/";
		this.libDir = null;
		this.engineTag = "j2";
		this.engineVersion = null;
		this.engineVersionCode = 0;
		this.initialized = false;
		this.forceUpgrade = false;
		this.legacyMode = false;
		this.engineReady = false;
		this.zipEntry = null;
		this.installing = false;
		this.pending = false;
		this.engineType = CoreType.TYPE_SYS;
		this.engineFileName = null;
	}

	public static WebEngineState getInstance() {
		if (WebEngineState.instance == null) {
			WebEngineState.instance = new WebEngineState();
		}
		return WebEngineState.instance;
	}

	/**
	 * Observable delivers nothing unless setChanged is called first. Observers run synchronously
	 * on the calling thread and the message is recycled right after, so they must read what and
	 * must not keep the message.
	 */
	void notifyState(int n) {
		final Message obtain = Message.obtain();
		obtain.what = n;
		obtain.obj = null;
		this.setChanged();
		this.notifyObservers(obtain);
		obtain.recycle();
	}

	/**
	 * Works depth-first: a directory's contents go before the directory, because File.delete fails
	 * on a non-empty directory.
	 */
	private void deleteRecursive(final File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				final File[] listFiles = file.listFiles();
				for (int i = 0; i < listFiles.length; ++i) {
					this.deleteRecursive(listFiles[i]);
				}
				file.delete();
			}
		}
	}

	/**
	 * Installs the package at path s and blocks the calling thread until the installing flag turns
	 * false; this method never clears that flag itself. The listener receives the context, the
	 * flag b and the path, and the last visited URL is saved before the install starts.
	 */
	private void installFromPath(final String s, final boolean b, final Context context) {
		this.installing = true;
		BdApplication.getInstance().getCoreManager().saveLastVisitedUrl();
		BWebKitFactory.createEngineManager(1).installAsync("file://" + s, new EngineInitListener(this, context, b, s));
		// wait up to 60 seconds for the install callback
		int i = 0;
		// Polls once a second. An interrupted sleep skips the increment, so only completed sleeps
		// count. When the count passes 60, after 61 sleeps, observers get state 3.
		while (this.installing) {
			try {
				Thread.sleep(1000L);
				if (++i > 60) {
					break;
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		if (i > 60) {
			this.notifyState(3);
		}
	}

	/**
	 * Clears the "zeus_need_load_first" preference that markNeedLoadFirst sets. commit writes
	 * synchronously, not in the background.
	 */
	public static void clearNeedLoadFirst(final Context context) {
		final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("zeus_need_load_first", false);
		edit.commit();
	}

	public static void markNeedLoadFirst(final Context context) {
		final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean("zeus_need_load_first", true);
		edit.commit();
	}

	public static long parseVersion(final String s) {
		long n;
		try {
			final long[] array = new long[4];
			final String[] split = s.split("\\.", 4);
			if (3 < split.length) {
				array[0] = Long.parseLong(split[0]);
				array[1] = Long.parseLong(split[1]);
				array[2] = Long.parseLong(split[2]);
				array[3] = Long.parseLong(split[3]);
			}
			n = (array[0] << 24 | array[1] << 16 | array[2] << 8 | array[3]);
		} catch (Exception ex) {
			GlobalConfig.versionParseFailed = true;
			ex.printStackTrace();
			n = 0L;
		}
		return n;
	}

	/**
	 * Appends "\n" after each line, so a one-line file yields its line plus one newline. A missing
	 * file gives an empty string, and a read error returns what was read up to that point.
	 */
	private static String readFile(final String s) {
		final StringBuffer sb = new StringBuffer();
		final File file = new File(s);
		if (file.exists()) {
			try {
				final BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
				while (true) {
					final String line = bufferedReader.readLine();
					if (line == null) {
						break;
					}
					sb.append(line + "\n");
				}
				bufferedReader.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Starts the factory with this package's name and selects engine 0, which is used whenever
	 * Zeus is not run.
	 */
	private static void initEngine(final Context context) {
		BWebKitFactory.init(context, context.getPackageName());
		BWebKitFactory.setEngine(0);
	}

	/**
	 * Engine 1 is the one activateEngine selects as Zeus.
	 */
	public static boolean isZeusEngineActive() {
		return BWebKitFactory.getCurEngine() == 1;
	}

	/** True while pages run on the platform's own web view (the original engine). */
	public static boolean isSystemWebView() {
		return BWebKitFactory.getCurEngine() == BWebKitFactory.ENGINE_ORIGINAL;
	}

	/**
	 * cpuinfo_max_freq holds one number in kHz; the trailing newline that readFile adds is
	 * stripped before parsing. A missing file gives an empty string, which fails to parse, so the
	 * result is 0.
	 */
	public static long getCpuMaxFreq() {
		long long1;
		final String file = readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		try {
			long1 = Long.parseLong(file != null && file.length() > 0 && file.charAt(file.length() - 1) == '\n'
					? file.substring(0, file.length() - 1) : file);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			Logger.error("Num format Error");
			long1 = 0L;
		}
		return long1;
	}

	/**
	 * Counts the entries of the cpu directory that CpuFileFilter accepts. Any failure, such as a
	 * directory that cannot be listed, counts as one core.
	 */
	public static int getCpuCoreCount() {
		int length;
		try {
			length = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
		} catch (Exception ex) {
			ex.printStackTrace();
			length = 1;
		}
		return length;
	}

	/**
	 * Multiplies the maximum frequency by the core count and divides by 1000: 4 cores at 1200000
	 * kHz give 4800, above the 832 limit. The MemTotal entry divided by 1000 is compared with 512.
	 * With no memory info it is 0, so the device counts as low-end. Reaching either limit is
	 * enough.
	 */
	public static boolean isLowEndDevice() {
		final long n = getCpuMaxFreq() * getCpuCoreCount() / 1000L;
		long longValue;
		if (MemInfoReader.getMemInfo() != null) {
			longValue = (Long) MemInfoReader.getMemInfo().get("MemTotal:");
		} else {
			longValue = 0L;
		}
		final long n2 = longValue / 1000L;
		final StringBuilder sb = new StringBuilder();
		sb.append("### CPU: ").append(n).append(" MEM: ").append(n2).append(" ###");
		return n <= 832L || n2 <= 512L;
	}

	/**
	 * Runs only while no package file name is set, so on supported API levels detection happens
	 * once. On API levels outside 7 to 10 and 14 to 19 nothing is set, the tag stays "j2", and
	 * every later call reads /proc/cpuinfo again. The "neon" test runs on lower-cased text.
	 */
	private synchronized void detectCpuAbi() {
		final int sdk_INT = Build.VERSION.SDK_INT;
		if (this.engineFileName == null || this.engineFileName.equals("")) {
			Logger.error("--------cpu info check start");
			final boolean contains = readFile("/proc/cpuinfo").toLowerCase().contains("neon");
			if (sdk_INT == 7) {
				if (contains) {
					this.engineTag = "ze1";
					this.engineFileName = "android2.1_NEON.zes";
				} else {
					this.engineTag = "ze2";
					this.engineFileName = "android2.1_AR.zes";
				}
			} else if (sdk_INT == 8) {
				if (contains) {
					this.engineTag = "ze3";
					this.engineFileName = "android2.2_NEON.zes";
				} else {
					this.engineTag = "ze4";
					this.engineFileName = "android2.2_AR.zes";
				}
			} else if (sdk_INT == 9 || sdk_INT == 10) {
				if (contains) {
					this.engineTag = "ze5";
					this.engineFileName = "android2.3_NEON.zes";
				} else {
					this.engineTag = "ze6";
					this.engineFileName = "android2.3_AR.zes";
				}
			} else if (sdk_INT == 14 || sdk_INT == 15) {
				if (contains) {
					this.engineTag = "ze7";
					this.engineFileName = "android4.0_NEON.zes";
				} else {
					this.engineTag = "ze8";
					this.engineFileName = "android4.0_AR.zes";
				}
			} else if (sdk_INT == 16) {
				if (contains) {
					this.engineTag = "ze9";
					this.engineFileName = "android4.1_NEON.zes";
				} else {
					this.engineTag = "ze10";
					this.engineFileName = "android4.1_AR.zes";
				}
			} else if (sdk_INT == 17) {
				if (contains) {
					this.engineTag = "ze11";
					this.engineFileName = "android4.2_NEON.zes";
				} else {
					this.engineTag = "ze12";
					this.engineFileName = "android4.2_AR.zes";
				}
			} else if (sdk_INT == 18) {
				if (contains) {
					this.engineTag = "ze13";
					this.engineFileName = "android4.3_NEON.zes";
				} else {
					this.engineTag = "ze14";
					this.engineFileName = "android4.3_AR.zes";
				}
			} else if (sdk_INT == 19) {
				if (contains) {
					this.engineTag = "ze15";
					this.engineFileName = "android4.4_NEON.zes";
				} else {
					this.engineTag = "ze16";
					this.engineFileName = "android4.4_AR.zes";
				}
			}
			Logger.error("--------cpu info check completed");
		}
	}

	/**
	 * The stored context is what initialize's uninstall paths pass to clearEngineData and
	 * markUninstalled, instead of its parameter, so set it before initialize.
	 */
	public void setContext(final Context context) {
		this.context = context;
	}

	public void setLibDir(final String libDir) {
		this.libDir = libDir;
	}

	/**
	 * Pages switch to engine 0 before the upgrade of engine 1 starts; EngineUpgradeListener
	 * handles the outcome.
	 */
	public void upgradeEngine(final String s) {
		final BEngineManager engineManager = BWebKitFactory.createEngineManager(1);
		final String string = "file://" + s;
		BWebKitFactory.setEngine(0);
		engineManager.upgradeAsync(string, new EngineUpgradeListener(this));
	}

	public boolean isPending() {
		return this.pending;
	}

	public void markPending() {
		this.pending = true;
	}

	/**
	 * Unlike installFromPath, this returns at once; EngineInstallListener receives the result.
	 */
	public void installFromFile(final String s) {
		final BEngineManager engineManager = BWebKitFactory.createEngineManager(1);
		BdApplication.getInstance().getCoreManager().saveLastVisitedUrl();
		engineManager.installAsync("file://" + s, new EngineInstallListener(this));
	}

	/**
	 * Selects engine 1 and records its version name. When ZeusPluginController.isZeusEngine
	 * confirms Zeus runs, the Zeus preferences are marked started and that version is stored as
	 * enabled.
	 */
	public void activateEngine(final Context context) {
		BWebKitFactory.init(context, context.getPackageName());
		BWebKitFactory.setEngine(1);
		this.engineVersion = BWebKitFactory.createEngineManager(1).getEngineVersionName();
		final ZeusPluginController zeusController = PluginManager2.getInstance().zeusController;
		if (ZeusPluginController.isZeusEngine()) {
			PluginManager2.getInstance().zeusController.prefs.setStarted();
			PluginManager2.getInstance().zeusController.setEnabledVersion(context, this.engineVersion);
		}
	}

	public boolean isEngineReady() {
		return this.engineReady;
	}

	public void markEngineReady() {
		this.engineReady = true;
	}

	/**
	 * engineReady is false from the start of this method until a return path sets it true again,
	 * so it should be read only after this runs. The zeus files directory is cleared on an inner
	 * version change before any install check.
	 */
	public void initialize(final Context context) {
		Logger.error("--------zeus osid check begin");
		// If files exist under zeus/libs, GlobalConfig.zeusLibsFound is set and the
		// "user_using_t5" preference is written as true.
		if (new File(context.getFilesDir() + "/zeus/libs").exists()) {
			GlobalConfig.zeusLibsFound = true;
			final AppSettings instance = AppSettings.getInstance();
			instance.initBrowserPrefs();
			instance.writeBoolean("user_using_t5", true);
			instance.saveAndRelease();
		}
		this.engineReady = false;
		final boolean innerVersionChanged = AppVersionState.getInstance().isInnerVersionChanged();
		if (innerVersionChanged) {
			this.clearZeusDir(context);
		}
		this.detectCpuAbi();
		final String absolutePath = context.getFilesDir().getAbsolutePath();
		final ZeusPluginController zeusController = PluginManager2.getInstance().zeusController;
		// On an unsupported device, engine 0 is set up and observers get state 7. Any installed
		// Zeus is then removed with state 3 and its version reset, and the controller marks it
		// uninstalled.
		if (!UrlUtil.isZeusSupported()) {
			initEngine(context);
			this.notifyState(7);
			if (zeusController.isInstalled(context)) {
				this.notifyState(3);
				getInstance().clearEngineData(this.context);
				getInstance().engineVersion = null;
				getInstance().engineVersionCode = 0;
				this.clearZeusDir(context);
			}
			PluginManager2.getInstance().zeusController.markUninstalled(this.context);
			this.engineReady = true;
			return;
		}
		if (zeusController.isInstalled(context)) {
			zeusController.prefs.setReady();
			// Installed but switched off in the Zeus preferences: stays on engine 0 and ends here
			// with state 7.
			if (!ZeusPreferences.isEnabled(zeusController.context)) {
				initEngine(context);
				this.engineReady = true;
				this.notifyState(7);
				return;
			}
			this.activateEngine(context);
		} else {
			this.detectCpuAbi();
			initEngine(context);
		}
		Logger.error("--------zeus init  end");
		// If Zeus is not running yet, the package named by detectCpuAbi is looked for first in the
		// app's files directory, then under soDirPath on mounted external storage. When the name
		// is null the path ends in "null" and fails the "zes" test.
		if (!ZeusPluginController.isZeusEngine()) {
			this.detectCpuAbi();
			final String libDir = absolutePath + "/";
			this.libDir = libDir;
			final String string = libDir + this.engineFileName;
			if (string.endsWith("zes") && new File(string).exists()) {
				zeusController.prefs.setReady();
				this.notifyState(0);
				this.installFromPath(string, true, context);
				// The app-storage package is deleted once installFromPath returns. The external
				// copy, installed with flag false, is left in place.
				context.deleteFile(this.engineFileName);
			} else if (Environment.getExternalStorageState().equals("mounted")) {
				this.libDir = Environment.getExternalStorageDirectory().getPath() + this.soDirPath;
				final String string2 = this.libDir + this.engineFileName;
				if (string2.endsWith("zes") && new File(string2).exists()) {
					zeusController.prefs.setReady();
					this.notifyState(0);
					this.installFromPath(string2, false, context);
				} else {
					// No package found anywhere: observers get state 3 and Zeus is marked
					// uninstalled.
					this.notifyState(3);
					PluginManager2.getInstance().zeusController.markUninstalled(this.context);
					this.engineReady = true;
				}
			} else {
				this.notifyState(7);
				PluginManager2.getInstance().zeusController.markUninstalled(this.context);
				this.engineReady = true;
			}
		} else {
			// Zeus is already running: observers get state 2 and the version code is packed from
			// the version name. A null name leaves the old code in place.
			this.notifyState(2);
			if (this.engineVersion != null) {
				this.engineVersionCode = (int) parseVersion(this.engineVersion);
			}
			this.engineReady = true;
		}
		this.engineReady = true;
		Logger.error("--------zeus osid check completed");
	}

	public String getLibDir() {
		return this.libDir;
	}

	/**
	 * Marks Zeus not installed, clears the enabled version using BrowserActivity.activeInstance as
	 * the context, and switches to engine 0. It then removes engine 1, destroys the factory, and
	 * deletes the external soDirPath tree when storage is mounted. Files under the app's zeus
	 * directory are left for clearZeusDir.
	 */
	public void clearEngineData(final Context context) {
		final ZeusPreferences prefs = PluginManager2.getInstance().zeusController.prefs;
		ZeusPreferences.saveInstalled(context, false);
		PluginManager2.getInstance().zeusController.setEnabledVersion(BrowserActivity.activeInstance, null);
		BWebKitFactory.setEngine(0);
		BWebKitFactory.createEngineManager(1).remove();
		BWebKitFactory.destroy();
		final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (Environment.getExternalStorageState().equals("mounted")) {
			final String soDirPath = absolutePath + this.soDirPath;
			this.deleteRecursive(new File(soDirPath));
		}
	}

	/**
	 * While the tag is still "j2", detection is tried again; on unsupported API levels it keeps
	 * returning "j2".
	 */
	public String getEngineTag() {
		if (this.engineTag.equals("j2")) {
			this.detectCpuAbi();
		}
		return this.engineTag;
	}

	/**
	 * Failures while deleting are logged, not thrown.
	 */
	public void clearZeusDir(final Context context) {
		try {
			this.deleteRecursive(new File(context.getFilesDir() + "/zeus"));
		} catch (Exception ex) {
			Logger.error("Clear Zeus Dir failed");
		}
	}

	public String getEngineVersion() {
		return this.engineVersion;
	}

	public void clearEngineVersion() {
		this.engineVersion = null;
	}

	public int getEngineVersionCode() {
		return this.engineVersionCode;
	}

	public void resetVersionCode() {
		this.engineVersionCode = 0;
	}

	public boolean isInitialized() {
		return this.initialized;
	}
}
