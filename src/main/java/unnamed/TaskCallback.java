/*
 * Callback with a finish signal and a result carrying a URL and a path.
 */
package unnamed;

public interface TaskCallback
{

	void onFinished();
	void onResult(String url, String path);
}
