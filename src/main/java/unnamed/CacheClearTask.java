/*
 * Clears cached web data: runInBackground posts a CacheClearRunnable to the active
 * BrowserActivity's main handler, then sends arg1 0 to its own handler so the callback from
 * setCallback is called.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.browser.inter.BrowserActivity;

/**
 * 缓存清除器
 */
public final class CacheClearTask extends BaseAsyncTask {

	/**
	 * A no-argument Handler binds to the constructing thread's looper, so create this task on a
	 * looper thread.
	 */
	private Handler handler = new CacheClearHandler(this);

	public CacheClearTask(Context context) {
		super(context);
		this.context = context;
	}

	protected String runInBackground(String... params) {
		BrowserActivity.activeInstance.getMainHandler().post(
				new CacheClearRunnable(this));
		Message msg = new Message();
		msg.arg1 = 0;
		handler.sendMessage(msg);
		return super.runInBackground(params);
	}

	protected void onTaskResult(String result) {
		super.onTaskResult(result);
	}

	CacheClearCallback callback;
	Context context;

	/**
	 * 设置缓存清除的结果回调
	 * 
	 * @param callback
	 *            监听器
	 */
	public void setCallback(CacheClearCallback callback) {
		this.callback = callback;
	}
	
	protected Object doInBackground(Object[] objs) {
		// The runtime array must be a String[], or this cast throws.
		return runInBackground((String[]) objs);

	}

	protected void onPostExecute(Object params) {
		super.onTaskResult((String) params);
	}

	protected void onPreExecute() {

	}

}
