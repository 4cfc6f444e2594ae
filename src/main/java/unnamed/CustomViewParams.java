/*
 * An immutable pair of a pool view and its custom view, so both can travel as the single object of
 * one message.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;

/**
 * Message 13 of the web pool: a web view that left the screen and may leave the layout.
 */
public final class CustomViewParams {
    public final BdWebPoolView poolView;
    public final BdWebPoolCustomView customView;

    public CustomViewParams(BdWebPoolView poolView, BdWebPoolCustomView customView) {
        this.poolView = poolView;
        this.customView = customView;
    }
}
