/*
 * Removes both the small and the big float window, with the running float window service as
 * context.
 */
package unnamed;

import com.baidu.browser.floatwindow.FloatWindowService;

public final class HideFloatWindowTask implements Runnable{
    public void run() {
    	FloatWindowManager.hideSmallWindow(FloatWindowService.getInstance());
        FloatWindowManager.hideBigWindow(FloatWindowService.getInstance());
    }
}
