/*
 * Click listener that checks the typed URL and, if valid, returns the title, a scheme-completed
 * URL and the link id to the caller, then closes the screen.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.browser.homepage.AddLinkItemActivity;
import com.baidu.browser.inter.BrowserActivity;

public final class AddLinkOkListener implements View.OnClickListener{

	final AddLinkItemActivity activity;
	
	public AddLinkOkListener(AddLinkItemActivity addLinkItemActivity){
		activity = addLinkItemActivity;
	}
	@Override
	public final void onClick(View view) {
		final String url = AddLinkItemActivity.getUrlEdit(activity).getText().toString();
		// An invalid URL only shows a message; the activity stays open and no result is set.
		if (!UrlUtil.isValid(url)) {
			BrowserActivity.runQtSafely(BrowserActivity.activeInstance.getString(R.string.link_invalid_url));
		} else {
			Intent retIntent = new Intent();
			retIntent.putExtra("keyword", AddLinkItemActivity.getTitleEdit(activity).getText()
					.toString());
			retIntent.putExtra(
					"urlinfo",
					!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://") && !url.startsWith("rtsp://") && !url.startsWith("mms://") && !url.startsWith("file:///") ? "http://" + url
							: url);
			retIntent.putExtra("_id", AddLinkItemActivity.getLinkId(activity));
			activity.setResult(Activity.RESULT_OK, retIntent);
			activity.finish();
		}
	}

}
