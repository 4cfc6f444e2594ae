/*
 * Positive-button handler for FlashInstallDialog. With storage mounted, it builds a download URL
 * from the server config's flashPlayerUrl plus common parameters and the platform. It stores the
 * URL in the dialog's flashUrl, queues a download and shows a message; otherwise it shows a
 * different message.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

final class FlashInstallClickListener implements android.content.DialogInterface.OnClickListener {
    final FlashInstallDialog owner;
    final String platform;

    FlashInstallClickListener(FlashInstallDialog flashinstalldialog, String s) 
    {
    	owner = flashinstalldialog;
    	platform = s;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (FileFormatter.isStorageMounted()) {
        	StringBuilder builder = new StringBuilder();
        	ServerConfig s = ServerConfig.getInstance();
        	// The config field is set before it is read, so every click uses this fixed address.
        	s.flashPlayerUrl = "http://flash.example/flash_player.php";
        	String url = s.flashPlayerUrl;
        	BrowserActivity activity = BrowserActivity.activeInstance;
        	UrlParamsBuilder urlBuilder = AppContext.getInstance().getUrlBuilder();
        	StatisticsUtil.refresh();
        	// The network type goes in when connected, otherwise a fixed code.
        	String s1 = builder.append(urlBuilder.appendParams(activity, url,
        			StatisticsUtil.isConnected() ? NetworkUtils2.getNetworkType() : "j2",
        			AppVersionState.getInstance().isOutsideUpgraded()))
        			.append("&platform=").append(platform).toString();
        	Logger.error(s1);
        	owner.flashUrl = s1;
        	FeatureManager.getInstance().addDownload(3, owner.flashUrl, null, false);
        	BrowserActivity.runQtSafely(BitmapLoader.getText(2131427661));
        } else {
        	BrowserActivity.runQtSafely(BitmapLoader.getText(2131427367));
        }
    }
}
