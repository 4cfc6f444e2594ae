/*
 * Immutable wrapper: the view is fixed at construction and carried as the message's payload.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;

/**
 * Message 20 of the web pool: a reset temp web view that is ready to be used.
 */
public final class TempReadyParams {
    public final BdWebPoolCustomView customView;

    public TempReadyParams(BdWebPoolCustomView customView) {
        this.customView = customView;
    }
}
