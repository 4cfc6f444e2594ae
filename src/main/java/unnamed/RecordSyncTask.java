/*
 * Moves statistics records to a server, or into a compressed local file, on an AsyncTask worker
 * thread. Each start method stores the Context and passes a type code. runRequest saves that code
 * in requestType, then either builds, compresses and POSTs a payload or, for type 3, merges
 * records into a file with no network call. The task is the connection's listener, so response
 * bytes collect in buffer, and onRequestEnd or onError use requestType to update the shared
 * CacheUpdateManager. Payloads and files share one format: gzip with its first two bytes
 * overwritten, Base64 without line breaks, then URL-encoding.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * An AsyncTask can run only once, so each sync needs a new instance; requestType and buffer carry
 * that run's state from runRequest to the network callbacks.
 */
public final class RecordSyncTask extends
		AsyncTask implements DownloadListener {
	/**
	 * Type codes travel as decimal strings in params[0], for example "1", and also pick the branch
	 * in onRequestEnd and onError.
	 */
	private static final int TYPE_RECORD_UPLOAD = 1;
	private static final int TYPE_RECORD_ARCHIVE = 2;
	private static final int TYPE_PERSISTENT_UPLOAD = 3;
	private Context context;
	private CacheUpdateManager settings;
	private AppContext listener;
	private ResponseBuffer buffer;
	private int requestType;
	private ConnectionPool uploadRequest;
	/**
	 * Filled with a copy of the caller's Vector, so clearing it after the write leaves the
	 * caller's list intact.
	 */
	private Vector pendingRecords;

	public RecordSyncTask(AppContext appContext, CacheUpdateManager manager) {
		this.listener = appContext;
		this.settings = manager;
		this.buffer = new ResponseBuffer();
	}

	private String saveAndRotateCache(Context ctx, String filePath) {
		StatisticsManager2 stats = this.settings.cacheStore;
		String merged = stats.mergeWithFile(this.pendingRecords);
		RecordSyncTask.writeCompressed(filePath, merged);
		this.pendingRecords.clear();
		// An oversized cache file is moved to the upload file path; the old upload file is deleted
		// first so an existing target does not block the rename.
		if (this.settings.isCacheOversize(ctx)) {
			String cachePath = stats.getCacheFilePath();
			File cacheFile = new File(cachePath);
			String uploadPath = stats.getUploadFilePath();
			File uploadFile = new File(uploadPath);
			uploadFile.delete();
			cacheFile.renameTo(uploadFile);
		}
		return String.valueOf(TYPE_PERSISTENT_UPLOAD);
	}

	/**
	 * Reverses compressRecords: URL-decode, Base64-decode, restore the header, then inflate in
	 * 512-byte chunks. Any failure, such as input that decodes to fewer than two bytes, returns an
	 * empty string.
	 */
	public static String decompressRecords(String encoded) {
		ByteArrayInputStream bais = null;
		GZIPInputStream gzipin = null;
		ByteArrayOutputStream baos = null;
		try {
			byte[] decoded = android.util.Base64.decode(URLDecoder.decode(encoded,"UTF-8"), android.util.Base64.DEFAULT);
			// restore the gzip magic bytes that were masked when storing
			decoded[0] = 31;
			decoded[1] = -117;
			// GZIPInputStream checks these two header bytes when it is constructed, so without the
			// restore every call would fail and return an empty string.
			bais = new ByteArrayInputStream(decoded);
			gzipin = new GZIPInputStream(bais);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			while (true) {
				int readLen = gzipin.read(buffer);
				if (readLen == -1) {
					break;
				}
				baos.write(buffer, 0, readLen);
			}
			return new String(baos.toByteArray());
		} catch (Exception e) {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
				}
			}
			if (gzipin != null) {
				try {
					gzipin.close();
				} catch (Exception e2) {
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (Exception e2) {
				}
			}
			return "";
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
				}
			}
			if (gzipin != null) {
				try {
					gzipin.close();
				} catch (Exception e2) {
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Overwrites filePath with the text that readCompressed expects; errors are swallowed, and
	 * since compressRecords returns an empty string on failure, a failed compression leaves an
	 * empty file.
	 */
	public static void writeCompressed(String filePath, String content) {
		DataOutputStream dos = null;
		try {
			String compressed = RecordSyncTask.compressRecords(content);
			dos = new DataOutputStream(new FileOutputStream(
					new File(filePath)));
			dos.write(compressed.getBytes());
			dos.flush();
			dos.close();
		} catch (Exception e) {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e2) {
				}
			}
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * The payload is already URL-encoded by compressRecords, so it can go straight into the form
	 * body. With isFirstLaunch true, a URL U becomes U&type=1.
	 */
	private void sendRecords(String payload, boolean isFirstLaunch) {
		String reqParams = "records=" + payload;
		// Drops bytes from any earlier reply so onRequestEnd sees only this request's response.
		this.buffer.reset();
		String endpoint = this.settings.lastVersion;
		String url = endpoint;
		if (isFirstLaunch) {
			url = url + "&type=1";
		}
		this.uploadRequest = new ConnectionPool();
		this.uploadRequest.listener = this;
		HttpRequest3 req = HttpRequest3.create(this.uploadRequest);
		req.setMethod(HttpMethod.METHOD_POST);
		req.setUrl(url);
		req.setHeader("Content-Type", "application/x-www-form-urlencoded");
		req.setHeader("Accept-Encoding", "gzip");
		req.addHeader("fnplus", this.listener.getDeviceInfo().getDeviceInfo(this.context));
		req.setBody(reqParams.getBytes());
		req.start();
		this.listener.getStatsRecorder().saveNow();
	}

	/**
	 * executeOnExecutor exists only from API 11. From API 11 on, plain execute runs tasks one at a
	 * time, so naming THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks.
	 */
	private void executeTask(String... params) {
		if (Build.VERSION.SDK_INT <= 10) {
			execute(params);
		} else {
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		}
	}

	/**
	 * A missing or unreadable file, or undecodable content, yields an empty string.
	 */
	public static String readCompressed(String filePath) {
		DataInputStream dis = null;
		ByteArrayOutputStream baos = null;
		try {
			dis = new DataInputStream(new FileInputStream(
					new File(filePath)));
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			while (true) {
				int readLen = dis.read(buffer);
				if (readLen == -1) {
					break;
				}
				baos.write(buffer, 0, readLen);
			}
			String compressed = new String(baos.toByteArray());
			return RecordSyncTask.decompressRecords(compressed);
		} catch (Exception e) {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
				}
			}
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e2) {
				}
			}
			return "";
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
				}
			}
			if (dis != null) {
				try {
					dis.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * requestType is set before any request starts so the callbacks know which branch sent it.
	 * result is assigned only as each branch's last step, so any exception or unknown code returns
	 * null.
	 */
	private String runRequest(String... params) {
		String result = null;
		try {
			int taskType = Integer.valueOf(params[0]);
			this.requestType = taskType;
			switch (taskType) {
			case TYPE_RECORD_UPLOAD:
				Context ctx = this.context;
				StatisticsManager2 stats = this.settings.cacheStore;
				stats.restore();
				String recordPayload = stats.buildPayload(ctx);
				String compressed = RecordSyncTask.compressRecords(recordPayload);
				sendRecords(compressed, false);
				result = String.valueOf(TYPE_RECORD_UPLOAD);
				break;
			case TYPE_RECORD_ARCHIVE:
				Context appCtx = this.context;
				StatsRecorder recorder = this.settings.reporter;
				recorder.archiveRecords();
				String archivePayload = recorder.buildPayload();
				// A null archive payload sends the version record with the type=1 flag instead.
				if (archivePayload == null) {
					StatisticsManager2 sm = this.settings.cacheStore;
					String versionRecord = StatisticsManager2.getVersionJson();
					String compressedVersion = RecordSyncTask.compressRecords(versionRecord);
					sendRecords(compressedVersion, true);
					Logger.error("********* PV: "
							+ compressedVersion.toString() + " *********");
				} else {
					String compressedArchive = RecordSyncTask.compressRecords(archivePayload);
					sendRecords(compressedArchive, false);
					Logger.error("********* PV: "
							+ compressedArchive.toString() + " *********");
				}
				result = String.valueOf(TYPE_RECORD_ARCHIVE);
				break;
			// Type 3 works only on local files and starts no request, so no callback follows.
			case TYPE_PERSISTENT_UPLOAD:
				Context context = this.context;
				String filePath = params[1];
				return this.saveAndRotateCache(context, filePath);
			}
		} catch (Exception ex) {
			return result;
		}
		return result;
	}

	/**
	 * NO_WRAP keeps line breaks out of the Base64, and URL-encoding protects +, / and = inside the
	 * form body; any exception returns an empty string.
	 */
	private static String compressRecords(String content) {
		GZIPOutputStream gzipout = null;
		ByteArrayOutputStream baos = null;
		try {
			byte[] rawBytes = content.getBytes();
			baos = new ByteArrayOutputStream();
			gzipout = new GZIPOutputStream(baos);
			gzipout.write(rawBytes);
			gzipout.flush();
			// close finishes the gzip stream and writes its trailer, so it must come before
			// toByteArray.
			gzipout.close();
			byte[] compressed = baos.toByteArray();
			// mask the gzip magic bytes
			compressed[0] = 117;
			compressed[1] = 123;
			String encoded = android.util.Base64.encodeToString(compressed, android.util.Base64.NO_WRAP);
			String ret = URLEncoder.encode(encoded,"UTF-8");
			return ret;
		} catch (Exception e) {
			if (gzipout != null) {
				try {
					gzipout.close();
				} catch (Exception e2) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
				}
			}
			return "";
		} finally {
			if (gzipout != null) {
				try {
					gzipout.close();
				} catch (Exception e2) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	@Override
	public final void onRequestStart(HttpRequest3 request) {
	}

	@Override
	public final void onData(HttpRequest3 request, byte[] data, int length) {
		this.buffer.append(data, length);
	}

	public final void startSync(Context ctx) {
		this.context = ctx;
		this.executeTask(String.valueOf(TYPE_RECORD_UPLOAD));
	}

	public final void startSyncWithRecords(Context ctx, String cachePath,
			Vector existingRecords) {
		this.context = ctx;
		this.pendingRecords = new Vector(existingRecords);
		this.executeTask(String.valueOf(TYPE_PERSISTENT_UPLOAD), cachePath);
	}

	@Override
	public final boolean isCacheable() {
		return true;
	}

	/**
	 * For type 1, the cache store's mergeAndSave runs, pending is set and busy is cleared; for
	 * type 2, the recorder commits and requested is cleared; any other type changes nothing.
	 */
	@Override
	public final void onError() {
		this.buffer.close();
		if (this.requestType == TYPE_RECORD_UPLOAD) {
			CacheUpdateManager manager = this.settings;
			Context ctx = this.context;
			StatisticsManager2 stats = manager.cacheStore;
			stats.mergeAndSave();
			manager.pending = true;
			manager.busy = false;
		} else if (this.requestType == TYPE_RECORD_ARCHIVE) {
			CacheUpdateManager manager = this.settings;
			Context ctx = this.context;
			StatsRecorder recorder = manager.reporter;
			recorder.commit();
			manager.requested = false;
		}
	}

	@Override
	public final void onHeaders(HttpRequest3 request) {
	}

	public final void startSendPending(Context ctx) {
		this.context = ctx;
		this.executeTask(String.valueOf(TYPE_RECORD_ARCHIVE));
	}

	@Override
	public final void onRequestEnd(HttpRequest3 request) {
		// If toByteArray returns null, no manager state changes, so busy or requested keep their
		// values.
		byte[] responseData = this.buffer.toByteArray();
		this.buffer.close();
		if (responseData != null) {
			String response = new String(responseData);
			if (this.requestType == TYPE_RECORD_UPLOAD) {
				CacheUpdateManager manager = this.settings;
				Context ctx = this.context;
				StatisticsManager2 stats = manager.cacheStore;
				stats.discard();
				StatisticsSettings configMgr = manager.settings;
				String[] newParams = StatisticsSettings.parseSettings(response);
				// Settings and the upload time are saved only when parseSettings returns non-null;
				// busy is cleared either way.
				if (newParams != null) {
					manager.settings.saveSettings(manager.context, newParams);
					long uploadTime = System.currentTimeMillis();
					StatisticsSettings settings = manager.settings;
					StatisticsSettings.saveUploadTime(manager.context, uploadTime);
				}
				manager.busy = false;
			} else {
				if (this.requestType == TYPE_RECORD_ARCHIVE) {
					CacheUpdateManager manager = this.settings;
					Context ctx = this.context;
					StatsRecorder recorder = manager.reporter;
					recorder.deletePending();
					StatisticsSettings configMgr = manager.settings;
					String[] newParams = StatisticsSettings.parseSettings(response);
					if (newParams != null) {
						manager.settings.saveSettings(manager.context, newParams);
						StatisticsSettings settings = manager.settings;
						// A stored upload time is kept; one is written here only when
						// getUploadTime returns 0.
						long currentTimestamp = StatisticsSettings.getUploadTime(ctx);
						if (currentTimestamp == 0) {
							long uploadTime = System.currentTimeMillis();
							StatisticsSettings s = manager.settings;
							StatisticsSettings.saveUploadTime(manager.context, uploadTime);
						}
					}
					manager.requested = false;
					StatisticsManager2 stats = manager.cacheStore;
					String currentDate = StatisticsManager2.getCurrentDate();
					manager.currentVersion = currentDate;
				}
			}
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast holds because executeTask passes its String varargs array straight through.
		return runRequest((String[]) params);
	}
}
