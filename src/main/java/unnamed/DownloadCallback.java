/*
 * Maps four link-parse failures to four toast strings, each shown through
 * BrowserActivity.runQtSafely with the browser context's resources.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import com.baidu.browser.inter.BrowserActivity;

final class DownloadCallback implements LinkParseListener {
  final BrowserCore browserCore;
  final LinkParser parser;

  DownloadCallback(BrowserCore browserCore, LinkParser linkParser) {
    this.browserCore = browserCore;
    this.parser = linkParser;
  }

  @Override
  public final void onConnectFail() {
    BrowserActivity.runQtSafely(this.browserCore.context.getString(R.string.duobao_toast_connect_fail));
  }

  @Override
  public final void onFileNotExists() {
    BrowserActivity.runQtSafely(this.browserCore.context.getString(R.string.duobao_toast_file_not_exists));
  }

  @Override
  public final void onParseFail() {
    BrowserActivity.runQtSafely(this.browserCore.context.getString(R.string.duobao_toast_parse_fail));
    // Only a parse failure also resets the parser. Connect, missing-file and resolve errors leave
    // it as it is.
    this.parser.reset();
  }

  @Override
  public final void onResolveLinkError() {
    BrowserActivity.runQtSafely(this.browserCore.context.getString(R.string.duobao_toast_resolve_link_error));
  }
}
