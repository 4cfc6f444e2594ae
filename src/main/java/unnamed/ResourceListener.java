/*
 * Callback contract for an HTTP resource load: connection state, request start, headers, data
 * chunks, finish and cancel.
 */
package unnamed;

/**
 * 资源监听器接口
 */
public interface ResourceListener {
	/**
	 * Receives two request objects and a flag and returns one request object.
	 */
	HttpRequest3 finishTask(HttpRequest2 httprequest2, HttpRequest3 httprequest3, boolean flag);

	void onConnect();

	void onTimeout();

	void onDisconnect();

	void onCancel();

	void onFinish();

	void onRequestStart(HttpRequest3 httprequest3);

	void onData(HttpRequest3 httprequest3, byte[] chs, int i);

	void onHeaders(HttpRequest3 httprequest3);

	boolean isReady();
}
