/*
 * Shows the small float window, with the running float window service as context.
 */
package unnamed;

import com.baidu.browser.floatwindow.FloatWindowService;

public final class ShowFloatWindowTask implements Runnable{
    public void run() {
        FloatWindowManager.showSmallWindow(FloatWindowService.getInstance());
    }
}
