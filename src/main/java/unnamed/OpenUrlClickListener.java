/*
 * Click handler that asks the shared BrowserFrame instance to load the URL given at construction.
 * onClick reads only url.
 */
package unnamed;

import android.view.View;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;

public final class OpenUrlClickListener implements View.OnClickListener {
    final BdRightScreenView screen;
    final String url;

    public OpenUrlClickListener(BdRightScreenView screen, String url) {
        this.screen = screen;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        BrowserFrame.instance.postLoadUrl(this.url);
    }
}
