package unnamed;

/**
 * 资源监听器接口
 */
public interface ResourceListener {
	HttpRequest3 shouldIntercept(HttpRequest2 httprequest2, HttpRequest3 httprequest3, boolean flag);

	void onStart();

	void onRetry();

	void onStop();

	void onCancel();

	void onFinish();

	void onError(HttpRequest3 httprequest3);

	void onData(HttpRequest3 httprequest3, byte[] chs, int i);

	void onComplete(HttpRequest3 httprequest3);

	boolean isReady();
}
