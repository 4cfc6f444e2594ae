/*
 * Empty subclass of BWebViewClient that adds no behavior of its own.
 */
package unnamed;

import com.baidu.webkit.sdk.BWebViewClient;

public class BaseWebViewClient extends BWebViewClient {
}
